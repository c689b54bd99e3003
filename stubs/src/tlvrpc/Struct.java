// Stand-in for the tlvrpc library, which no registry serves: a struct of named values (strings,
// arrays of values, structs).
package tlvrpc;

import java.util.LinkedHashMap;
import java.util.Map;

public class Struct {

    final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public Object get(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public Struct put(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
