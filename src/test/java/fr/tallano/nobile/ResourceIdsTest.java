/*
 * Checks, for every constant in R's nested classes, that the packaged resources resolve its name
 * to the same id. A name they do not resolve gives 0 and is skipped. Requiring more than 200
 * matches keeps the test from passing when almost nothing resolves.
 */
package fr.tallano.nobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void packagedResourcesHaveTheIdsOfRJava() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int packaged = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = res.getIdentifier(field.getName(), type.getSimpleName(), "fr.tallano.nobile");
                if (id != 0) {
                    packaged++;
                    assertEquals(type.getSimpleName() + "." + field.getName(), field.getInt(null), id);
                }
            }
        }
        assertTrue("resources packaged: " + packaged, packaged > 200);
    }
}
