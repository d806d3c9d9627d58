package com.rensalia.sdfloatnote.Bean;

/**
 * EventBus event: the stored notes changed.
 */
public class ChangDataBean {
    public boolean changed;

    public ChangDataBean(boolean changed) {
        this.changed = changed;
    }
}
