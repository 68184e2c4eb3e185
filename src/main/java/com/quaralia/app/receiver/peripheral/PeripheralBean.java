package com.quaralia.app.receiver.peripheral;

import android.text.TextUtils;

/**
 * A peripheral seen by a handler: type 0 bluetooth, 1 headset, 2 USB, 3 SD card; sign tells
 * devices of one type apart. Two beans are the same device when type and sign match, so a detach
 * removes the bean of its attach.
 */
public class PeripheralBean {
    public int type;
    public String sign;
    public String name;
    public boolean active;
    /** set once the user has been told about it */
    public boolean tiped;

    public PeripheralBean(int type, String sign, String name, boolean active) {
        this.type = type;
        this.sign = sign;
        this.name = name;
        this.active = active;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PeripheralBean)) {
            return false;
        }
        PeripheralBean other = (PeripheralBean) o;
        return type == other.type && TextUtils.equals(sign, other.sign);
    }

    @Override
    public int hashCode() {
        return 31 * type + (sign == null ? 0 : sign.hashCode());
    }
}
