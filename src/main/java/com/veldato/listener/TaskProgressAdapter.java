/*
 * No-op start, doing and finish hooks; subclasses override only the stages they care about.
 */
package com.veldato.listener;

public abstract class TaskProgressAdapter {
    
    /**任务开始*/
    public void onStart(){};

    /**任务进行中*/
    public void onDoing(){};

    /**任务结束*/
    public void onFinish(){};
}
