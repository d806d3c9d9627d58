package com.rensalia.sdfloatnote.Bean;

/**
 * EventBus event: the floating ball was shown or hidden.
 */
public class ChangeFloatBean {
    public boolean changed;

    public ChangeFloatBean(boolean changed) {
        this.changed = changed;
    }
}
