// Stand-in for the tlvrpc library, which no registry serves: calls and replies in a
// type-length-value encoding. Each value is a tag byte, its payload's length (4 bytes, big
// endian) and the payload: 's' a UTF-8 string, 'a' the values of an array one after another,
// 't' a struct's keys and values in turn, 'c' a call's method name and its array of arguments,
// 'e' an error reply's message.
package tlvrpc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TlvRpc {

    static final byte STRING = 's', ARRAY = 'a', STRUCT = 't', CALL = 'c', ERROR = 'e';

    /** A call as the server reads it. */
    public static class Call {
        public final String method;
        public final Object[] args;

        Call(String method, Object[] args) {
            this.method = method;
            this.args = args;
        }
    }

    public static byte[] dumpCall(String method, Object[] args) throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        write(payload, method);
        write(payload, args);
        return frame(CALL, payload.toByteArray());
    }

    public static byte[] dumpResponse(Object value) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, value);
        return out.toByteArray();
    }

    public static byte[] dumpError(String message) throws IOException {
        return frame(ERROR, message.getBytes(StandardCharsets.UTF_8));
    }

    public static Call loadCall(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        if (data.readByte() != CALL)
            throw new IOException("not a call");
        data.readInt();
        Object method = read(data);
        Object args = read(data);
        if (!(method instanceof String) || !(args instanceof Object[]))
            throw new IOException("malformed call");
        return new Call((String) method, (Object[]) args);
    }

    /** @throws IOException with the server's message for an error reply */
    public static Object loadResponse(InputStream in) throws IOException {
        return read(new DataInputStream(in));
    }

    private static byte[] frame(byte tag, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = payload.length;
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
        out.write(payload, 0, n);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, Object value) throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        byte tag;
        if (value instanceof String) {
            tag = STRING;
            payload.write(((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof Object[]) {
            tag = ARRAY;
            for (Object item : (Object[]) value)
                write(payload, item);
        } else if (value instanceof Struct) {
            tag = STRUCT;
            for (Map.Entry<String, Object> entry : ((Struct) value).values.entrySet()) {
                write(payload, entry.getKey());
                write(payload, entry.getValue());
            }
        } else {
            throw new IOException("no encoding for " + value);
        }
        out.write(frame(tag, payload.toByteArray()));
    }

    private static Object read(DataInputStream in) throws IOException {
        byte tag = in.readByte();
        byte[] payload = new byte[in.readInt()];
        in.readFully(payload);
        if (tag == STRING)
            return new String(payload, StandardCharsets.UTF_8);
        if (tag == ERROR)
            throw new IOException(new String(payload, StandardCharsets.UTF_8));
        DataInputStream inner = new DataInputStream(new java.io.ByteArrayInputStream(payload));
        if (tag == ARRAY) {
            List<Object> items = new ArrayList<Object>();
            while (inner.available() > 0)
                items.add(read(inner));
            return items.toArray();
        }
        if (tag == STRUCT) {
            Struct struct = new Struct();
            while (inner.available() > 0) {
                Object key = read(inner);
                struct.put((String) key, read(inner));
            }
            return struct;
        }
        throw new IOException("unknown tag " + (char) tag);
    }
}
