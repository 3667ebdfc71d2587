/*
 * Finds an integer resource id by reflection on the R class in the context's package. It scans R's
 * nested classes for one whose name after the dollar sign equals name, then reads the static int
 * field filedName from it. Every lookup failure is printed and results in 0.
 */
package com.weltaro.util2;

import android.content.Context;

public class ResourceUtils {
    public static int getResourceId(Context ctx, String name, String filedName) {
        int id = 0;

        String packageName = ctx.getPackageName();

        try {
            // getClasses returns R's public nested classes, whose binary names have the form
            // package.R$type.
            Class<?>[] classes = Class.forName(packageName + ".R").getClasses();
            Class<?> desireClass = null;

            for (int i = 0; i < classes.length; i++) {
                // Splitting on the escaped dollar sign takes the part after it, e.g.
                // com.example.R$drawable yields drawable; the first match ends the scan.
                if (classes[i].getName().split("\\$")[1].equals(name)) {
                    desireClass = classes[i];
                    break;
                }
            }
            // For a static field the object passed to getInt is ignored; if no nested class
            // matched, id stays 0.
            if (desireClass != null)
                id = desireClass.getField(filedName).getInt(desireClass);

        } catch (ClassNotFoundException e) {

            e.printStackTrace();

        } catch (IllegalArgumentException e) {

            e.printStackTrace();

        } catch (SecurityException e) {

            e.printStackTrace();

        } catch (IllegalAccessException e) {

            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // 0 is returned both when nothing matched and after any caught exception, so callers
        // cannot tell the two cases apart.
        return id;
    }
}
