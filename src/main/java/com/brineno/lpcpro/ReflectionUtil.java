package com.brineno.lpcpro;

import lombok.experimental.UtilityClass;

@UtilityClass
public class ReflectionUtil {

    /**
     * True when the class can be loaded from the plugin's class loader, which also sees the
     * libraries loaded in onLoad and everything the server provides.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className, false, ReflectionUtil.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
