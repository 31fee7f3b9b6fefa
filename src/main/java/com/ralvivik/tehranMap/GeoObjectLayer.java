/*
 * Holds one map layer: its English key, its Persian display name after SamaUtils.currectFarsiText,
 * its position id and its icon, all fixed at construction.
 */
package com.ralvivik.tehranMap;

import android.graphics.drawable.Drawable;

import sama.framework.utils.SamaUtils;

class GeoObjectLayer {
    private Drawable icon;
    private String persianName;
    private String englishName;
    private Integer id;

    public GeoObjectLayer(String engName, String persianName, Integer id, final Drawable icon) {
        this.persianName = SamaUtils.currectFarsiText(persianName);
        this.englishName = engName;
        this.icon = icon;
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getPersianName() {
        return persianName;
    }
}
