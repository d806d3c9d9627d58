// Replacement for the maker's picker library (no registry serves it): a picked or taken picture.
package com.youyi.yychosesdk.models.album.entity;

public class Photo {

    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
