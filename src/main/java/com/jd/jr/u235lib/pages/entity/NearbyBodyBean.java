/*
 * Serializable, cloneable body slot with x and y ints and name, image, sender, owner and body id
 * strings.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

/** * {@link com.jd.jr.u235lib.pages.entity.NearbyBodyBean}
 * 版位列表
 */
public class NearbyBodyBean implements Serializable, Cloneable {

	private static final long serialVersionUID = 4898445841529671323L;

	public int x;

    public int y;

    public String name;

    public String hdImg;

    public String sender;

    public String owner;

    public String bodyId;

    /**
     * Uses Object's identity hash, matching the inherited equals, so two beans with equal fields
     * still count as different keys.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public NearbyBodyBean clone() {
        try {
            return (NearbyBodyBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
