/*
 * Keeps DFApiParameter name–value entries in insertion order and looks them up by name. The
 * constructor is private, so lists come from create or createWith, and with returns the list
 * itself so entries can be chained. Adds never check for an existing name, so a name may appear
 * more than once.
 */
package com.ellaro.result.network;

import java.util.ArrayList;
import java.util.List;

public class DFApiParameterList extends ArrayList<DFApiParameter> {

    private static final long serialVersionUID = 3668948424416187047L;

    public final Boolean add(String name, Object value) throws IllegalArgumentException {
        return this.add(new DFApiParameter(name, value));
    }

    public final DFApiParameterList with(String name, Object value) throws IllegalArgumentException {
        this.add(name, value);
        return this;
    }

    /**
     * Removes only the first entry with an equal name. The break matters because removing inside a
     * for-each and then continuing would throw ConcurrentModificationException.
     */
    public void remove(String name) {
        for (DFApiParameter parameter : this) {
            if (parameter.name.equals(name)) {
                this.remove(parameter);
                break;
            }
        }
    }

    /**
     * Matches by prefix, so "img" removes both "img1" and "img2". Matches are collected first and
     * removed in a second loop so the list is never changed while it is being iterated.
     */
    public void removeContains(String name) {
        List<DFApiParameter> list = new ArrayList<>();
        for (DFApiParameter parameter : this) {
            if (parameter.name.startsWith(name)) {
                list.add(parameter);
            }
        }

        for (DFApiParameter parameter : list) {
            this.remove(parameter);
        }
    }

    /**
     * Returns the first matching value, or null when no entry matches.
     */
    public Object getValue(String name) {
        for (DFApiParameter parameter : this) {
            if (parameter.name.equals(name))
                return parameter.value;
        }
        return null;
    }

    private DFApiParameterList() {

    }

    public static final DFApiParameterList create() {
        return new DFApiParameterList();
    }

    public static final DFApiParameterList createWith(String name, Object value) throws IllegalArgumentException {
        return new DFApiParameterList().with(name, value);
    }

    public final boolean contains(String name) {
        for (DFApiParameter parameter : this) {
            if (parameter.name.equals(name))
                return true;
        }
        return false;
    }
}
