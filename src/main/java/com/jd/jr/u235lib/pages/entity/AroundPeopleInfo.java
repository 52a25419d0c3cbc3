/*
 * Serializable record of one nearby user, with x and y coordinates as ints plus nickname, real
 * name and pin strings.
 */
package com.jd.jr.u235lib.pages.entity;

import java.io.Serializable;

/**
 * {@link com.jd.jr.u235lib.pages.entity.AroundPeopleInfo}
 * 附近用户信息
 */
public class AroundPeopleInfo implements Serializable {

	private static final long serialVersionUID = -4145063772201557497L;

	public int x;

    public int y;

    public String nickName;

    public String realName;

    public String pin;
}
