/*
 * Carries one request from start to end. The caller sets taskId and clazz, HttpUtil fills result
 * on success and hands the same object back through its callbacks, so a single listener can tell
 * its tasks apart by taskId.
 */
package com.tormelio.rsuser.publics;

/**
 * 一次网络请求的任务：任务编号、返回数据的类型和解析后的结果
 */
public class MyTaskResult<T> {
    /** 任务编号，见 Constants.TASK_* */
    public short taskId;
    /** 返回数据的类型，String.class 表示原始返回文本 */
    public Class<T> clazz;
    /** 解析后的结果 */
    public T result;

    public MyTaskResult(short taskId, Class<T> clazz) {
        this.taskId = taskId;
        this.clazz = clazz;
    }

    @Override
    public String toString() {
        return "MyTaskResult{" +
                "taskId=" + taskId +
                ", clazz=" + clazz +
                ", result=" + result +
                '}';
    }
}
