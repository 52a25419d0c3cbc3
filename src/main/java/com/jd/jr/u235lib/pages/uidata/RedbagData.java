/*
 * Shared, mutable state for the red-packet hall screen and its send and receive pages. It holds
 * the hall init result, on/off flags for the sound-wave exchange and UI panels, polling intervals,
 * sending limits and a few working lists. The object holds no logic of its own, so each page reads
 * and writes these fields directly.
 */
package com.jd.jr.u235lib.pages.uidata;

import com.jd.jr.u235lib.pages.entity.CodeOffset;
import com.jd.jr.u235lib.pages.entity.GetRedbagSenderResult;
import com.jd.jr.u235lib.pages.entity.RedbagInitResult;
import com.wangyin.maframe.UIData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 红包大厅 (RedbagActivity 及其收、发红包页) 共用的数据
 */
public class RedbagData extends UIData {

    /**
     * Fixed version id, so the serialized form keeps matching while fields are added.
     */
    private static final long serialVersionUID = 1L;

    /** 大厅初始化结果 */
    public RedbagInitResult mRedbagInitResult;

    /** 大厅已启动 */
    public boolean isIconStart;
    /** 声波已开始收发 */
    public boolean isChirpStart;
    public boolean isHeadsetPlug;
    public boolean isVoiceDialogShow;
    /** 录音权限说明已弹出 */
    public boolean isVoicePerShow;
    /** 常用语列表打开 */
    public boolean isOpenPhrase;
    /** 弹幕打开 */
    public boolean isOpenBarrage = true;
    public boolean isFirstAround;
    public boolean isClickOpenRef;
    /** 已抢过红包 */
    public boolean redIsDraw;
    public boolean isOverAmount;
    public boolean isOverCount;

    /** 声波广播间隔, 毫秒 */
    public int broadcastTime = 5000;
    /** 查询周边的人的间隔, 毫秒 */
    public int aroundPollingTime = 5000;
    /** 附近的人数 */
    public int redCount;
    /** 单次最多可发红包个数 */
    public int countLimit = 100;
    /** 单个红包金额上限, 元 */
    public int singleMoneyLimit = 200;
    /** 红包总金额上限, 元 */
    public double moneyLimit = 200;

    public String merOrderId;
    public String owner;
    public String redStatus;

    /**
     * Every list starts empty and non-null, so callers can add and iterate without null checks.
     */
    public List<CodeOffset> codeOffsetList = new ArrayList<>();
    public List<String> barrageList = new ArrayList<>();
    public List<String> recCodes = new ArrayList<>();
    /**
     * FIFO: offer appends at the tail, poll takes from the head and returns null once the queue is
     * empty.
     */
    public Queue<GetRedbagSenderResult> queue = new LinkedList<>();
}
