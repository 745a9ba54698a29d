// Stand-in for the host SDK's reflection helper: reads and writes fields, declared here or in a superclass.
package com.valmelor.sdk.reflect;

import java.lang.reflect.Field;

public class Reflect {
    private final Object object;

    private Reflect(Object object) {
        this.object = object;
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    public Object get(String name) throws ReflectiveOperationException {
        return field(name).get(object);
    }

    public Reflect set(String name, Object value) throws ReflectiveOperationException {
        field(name).set(object, value);
        return this;
    }

    private Field field(String name) throws NoSuchFieldException {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
