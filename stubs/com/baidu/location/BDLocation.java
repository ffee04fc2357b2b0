package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (not served by any registry): a plain location value.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private float direction;
    private float radius;
    /**
     * Speed has no setter in this stub, so getSpeed always gives 0, unlike Baidu's BDLocation,
     * which has setSpeed.
     */
    private float speed;
    private double altitude = Double.MIN_VALUE;
    private Address addr;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getSpeed() {
        return speed;
    }

    /** Double.MIN_VALUE while the altitude is unknown. */
    public double getAltitude() {
        return altitude;
    }

    public void setAddr(Address addr) {
        this.addr = addr;
    }

    public String getStreet() {
        return addr == null ? null : addr.street;
    }
}
