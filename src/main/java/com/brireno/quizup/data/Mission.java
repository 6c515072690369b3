package com.brireno.quizup.data;

public class Mission {

    /**
     * STATUS_DISABLED (-1) is missing from the list in the status field's comment, so status
     * values range from -1 to 3.
     */
    public final static int STATUS_DISABLED = -1;
    public final static int STATUS_READY = 0;
    public final static int STATUS_UNFINISHED = 1;
    public final static int STATUS_FINISHED = 2;
    public final static int STATUS_RECEIVED = 3;

    public int aid;
    public String name;//	任务名称		String
    public String iconUrl;//	图标url		String
    public String des;//	任务描述		String
    public int coins;//	任务金币奖励		Int
    public int status;//  任务状态	0 ready 1 unfinished 2 finished 3 received	Int
    public float progress;//	任务进度		Float
    public int finishTimes;//	完成次数		Int
}
