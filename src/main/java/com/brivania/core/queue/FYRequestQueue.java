/*
 * Keeps a persistent, ordered queue of HTTP tasks and sends them one at a time, head first, from
 * the main thread's looper. Each task id is prefixed with the queue name and kept in an in-memory
 * list plus a map mirror. Storage holds a list of ids and one map per id, encrypted when an
 * encryptKey is given. tick starts a loop that waits retryDelay, peeks at the head, sends it, and
 * reschedules itself from the response callback until the list is empty. Success drops the head
 * when no listener is set, and repeated failures lengthen the wait.
 */
package com.brivania.core.queue;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.volley.FYVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FYRequestQueue {

    private String queueName; // 队列的名字
    /**
     * Guarded by this; it is true from tick until a scheduled run finds the list empty, so a
     * second tick while the loop is alive starts nothing.
     */
    private boolean running; // 队列是否正在运行
    /**
     * Read when scheduleNext posts, so a change made in increaseDelay or resetRetry applies to the
     * next wait, not to one already pending.
     */
    private int retryDelay; // 重试延时,单位毫秒
    /**
     * Count of consecutive failed sends; any success or removeTask resets it, and it is handed to
     * the listener through the task.
     */
    private int failureTimes; // 失败次数
    private FYVolley volley;
    private FYStorageUtils storage; // 本地存储
    private Handler handler;
    /**
     * Holds prefixed ids in send order; index 0 is the next task sent.
     */
    private ArrayList<String> taskIdList; // 任务列表
    /**
     * Keyed by the same prefixed ids; an id in taskIdList with no entry here is dropped when
     * nextTask reaches it.
     */
    private Map<String, FYRequestQueueTask> taskMap; // 任务列表的镜像
    private FYRequestQueueListener listener; // 任务回调
    private String encryptKey; // 密钥

    /**
     * Uses unencrypted storage; the listener decides what happens to a task after a success.
     */
    public FYRequestQueue(String queueName, FYRequestQueueListener listener) {
        this(queueName, null, listener);
    }

    /**
     * Without a listener, each successful send removes its task automatically.
     */
    public FYRequestQueue(String queueName, String encryptKey) {
        this(queueName, encryptKey, null);
    }

    public FYRequestQueue(String queueName) {
        this(queueName, null, null);
    }

    /**
     * Called after every response, success or failure; the task carries the current failure count,
     * which is 0 on success.
     */
    public interface FYRequestQueueListener {
        void response(boolean isSuccess, String response, Map response_info, FYRequestQueueTask task);
    }

    /**
     * Namespaces keys per queue: queue "pay" and key "42" give "pay_42", and the same rule builds
     * the stored list key "pay_REQUEST_QUEUE_LIST".
     */
    private String prefixKey(String key) {
        return queueName + "_" + key;
    }

    public FYRequestQueue(String queueName, String encryptKey, FYRequestQueueListener listener) {
        this.queueName = queueName;
        this.encryptKey = encryptKey;
        this.listener = listener;
        this.taskIdList = new ArrayList<>();
        this.taskMap = new HashMap<>();
        this.running = false;
        this.retryDelay = 1000;
        this.failureTimes = 0;
        this.volley = new FYVolley(1);
        this.storage = new FYStorageUtils();
        this.handler = new Handler(Looper.getMainLooper());
        // Restores tasks persisted by an earlier instance with the same queueName before any task
        // can be added.
        loadCache(prefixKey("REQUEST_QUEUE_LIST"));
    }

    /**
     * Storage errors while reading the id list are printed and treated as an empty queue.
     */
    private void loadCache(String listTag) {
        List<String> cacheList = null;
        try {
            cacheList = this.storage.getList(listTag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }
        // Every cached id is queued even if its map is missing or empty; such ids get no taskMap
        // entry and are removed once they reach the head.
        this.taskIdList.addAll(cacheList);
        for (String taskId : cacheList) {
            Map cacheMap = null;
            if (FYStringUtils.isEmpty(encryptKey)) {
                cacheMap = this.storage.getMap(taskId);
            } else {
                cacheMap = this.storage.getDecryptMap(taskId, encryptKey);
            }
            if (cacheMap != null && !cacheMap.isEmpty()) {
                this.taskMap.put(taskId, FYRequestQueueTask.getTask(cacheMap));
            }
        }
        FYLog.d("flag:" + queueName + ">>cacheList:" + taskIdList);
        FYLog.d("flag:" + queueName + ">>cacheMap:" + taskMap);
    }

    /**
     * Adds the id to the stored list, then writes the task map under that same prefixed id.
     */
    private void saveTask(String taskId, FYRequestQueueTask task) {
        this.storage.setListItem(prefixKey("REQUEST_QUEUE_LIST"), taskId);
        Map taskMap = task.getMap();
        if (FYStringUtils.isEmpty(encryptKey)) {
            this.storage.setMap(taskId, taskMap);
        } else {
            this.storage.setEncryptMap(taskId, taskMap, encryptKey);
        }
    }

    private void removeTaskInMemory(String taskId) {
        this.taskIdList.remove(taskId);
        this.taskMap.remove(taskId);
    }

    private void removeTaskFromStorage(String taskId) {
        this.storage.removeListItem(prefixKey("REQUEST_QUEUE_LIST"), taskId);
        this.storage.removeValue(taskId);
    }

    private void addToMemory(String taskId, FYRequestQueueTask task) {
        this.taskIdList.add(taskId);
        this.taskMap.put(taskId, task);
    }

    /**
     * Null tasks and tasks without an id or url are logged and ignored; accepted tasks go to the
     * end of the queue in memory and in storage under one lock.
     */
    public void addTask(FYRequestQueueTask task) {
        if (task == null) {
            FYLog.i("task null");
            return;
        }
        if (FYStringUtils.isEmpty(task.getTaskId())) {
            FYLog.i("taskId empty");
            return;
        }
        if (FYStringUtils.isEmpty(task.getUrl())) {
            FYLog.i("url empty");
            return;
        }
        synchronized (this) {
            addToMemory(prefixKey(task.getTaskId()), task);
            saveTask(prefixKey(task.getTaskId()), task);
        }
    }

    /**
     * Returns null rather than an empty list when nothing is queued; otherwise tasks follow send
     * order, and an id lacking map data contributes a null element.
     */
    public List<FYRequestQueueTask> getAllTask() {
        synchronized (this) {
            if (this.taskIdList.isEmpty()) {
                return null;
            }
            List<FYRequestQueueTask> taskList = new ArrayList<>();
            for (String taskId : taskIdList) {
                taskList.add(this.taskMap.get(taskId));
            }
            return taskList;
        }
    }

    /**
     * Takes the caller's unprefixed id and prefixes it before the lookup.
     */
    public FYRequestQueueTask getTask(String taskId) {
        if (FYStringUtils.isEmpty(taskId)) {
            return null;
        }
        synchronized (this) {
            if (this.taskIdList.isEmpty()) {
                return null;
            }
            return this.taskMap.get(prefixKey(taskId));
        }
    }

    /**
     * Merges into the task's existing params map in place, so new keys are added and equal keys
     * overwritten: {a=1,b=2} plus {b=3} gives {a=1,b=3}. A task with null params is left
     * unchanged.
     */
    private void updateMemoryParams(String taskId, Map params) {
        FYRequestQueueTask task = this.taskMap.get(taskId);
        if (task == null) {
            return;
        }
        Map oldParams = task.getParams();
        if (oldParams == null) {
            return;
        }
        oldParams.putAll(params);
        task.setParams(oldParams);
        this.taskMap.put(taskId, task);
    }

    /**
     * Applies the same merge to a separate copy decoded from storage and writes it back, so the
     * stored task changes even when no memory copy exists; it is skipped when the stored map or
     * its params are missing.
     */
    private void updateStoredParams(String taskId, Map params) {
        Map taskMap = null;
        if (FYStringUtils.isEmpty(encryptKey)) {
            taskMap = this.storage.getMap(taskId);
        } else {
            taskMap = this.storage.getDecryptMap(taskId, encryptKey);
        }
        if (taskMap == null) {
            return;
        }
        FYRequestQueueTask task = FYRequestQueueTask.getTask(taskMap);
        if (task == null) {
            return;
        }
        Map oldParams = task.getParams();
        if (oldParams == null) {
            return;
        }
        oldParams.putAll(params);
        task.setParams(oldParams);
        Map map = task.getMap();
        if (FYStringUtils.isEmpty(encryptKey)) {
            this.storage.setMap(taskId, map);
        } else {
            this.storage.setEncryptMap(taskId, map, encryptKey);
        }
    }

    /**
     * Empty ids or params are ignored; both updates run under the queue's lock, the same one
     * nextTask takes.
     */
    public void updateTask(String taskId, Map params) {
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.i("taskId empty");
            return;
        }
        if (params == null || params.isEmpty()) {
            FYLog.i("params empty");
            return;
        }
        synchronized (this) {
            updateMemoryParams(prefixKey(taskId), params);
            updateStoredParams(prefixKey(taskId), params);
        }
    }

    /**
     * Also resets the retry state, so the next task is tried after 1000 ms with a zero failure
     * count.
     */
    public void removeTask(String taskId) {
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.i("taskId empty");
            return;
        }
        dropTask(prefixKey(taskId));
        resetRetry();
    }

    /**
     * Puts the task behind all others, in memory and in the stored list; an unknown id does
     * nothing.
     */
    public void moveTaskToEnd(String taskId) {
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.i("taskId empty");
            return;
        }
        String key = prefixKey(taskId);
        synchronized (this) {
            if (!this.taskIdList.remove(key)) {
                return;
            }
            this.taskIdList.add(key);
            this.storage.removeListItem(prefixKey("REQUEST_QUEUE_LIST"), key);
            this.storage.setListItem(prefixKey("REQUEST_QUEUE_LIST"), key);
        }
    }

    /**
     * Peeks at the head without removing it; only a success in sendRequest (or its listener)
     * removes it. The lock is released before dropTask, which takes it again.
     */
    private FYRequestQueueTask nextTask() {
        String taskId = null;
        FYRequestQueueTask nextTask;
        synchronized (this) {
            if (taskIdList.isEmpty()) {
                return null;
            }
            taskId = taskIdList.get(0);
            if (FYStringUtils.isEmpty(taskId)) {
                return null;
            }
            nextTask = taskMap.get(taskId);
        }
        // 任务数据丢失时移除该任务并继续取下一个
        if (nextTask == null) {
            dropTask(taskId);
            // Each pass removes one head that has no data, so the recursion ends when a task with
            // data is found or the list is empty.
            return nextTask();
        } else {
            return nextTask;
        }
    }

    /**
     * Expects an already prefixed id, unlike the public methods, and removes the task from memory
     * and storage under one lock.
     */
    private void dropTask(String taskId) {
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.i("flagTaskId empty");
            return;
        }
        synchronized (this) {
            removeTaskInMemory(taskId);
            removeTaskFromStorage(taskId);
        }
    }

    /**
     * Only a call made while no loop is running schedules a run; the first attempt waits the
     * current retryDelay, which is 1000 ms after construction or a reset.
     */
    public synchronized void tick() {
        if (running) {
            return;
        }
        running = true;
        scheduleNext();
    }

    /**
     * Each run either sends the head and reschedules from the response callback, or, on an empty
     * peek, clears running under the lock unless a task appeared meanwhile.
     */
    private void scheduleNext() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FYRequestQueueTask task = nextTask();
                if (task != null) {
                    sendRequest(task);
                } else {
                    synchronized (FYRequestQueue.this) {
                        // A task added since nextTask looked is sent by this loop, as its tick
                        // saw the loop running.
                        running = !taskIdList.isEmpty();
                        if (running) {
                            scheduleNext();
                        }
                    }
                }
            }
        }, this.retryDelay);
    }

    private void sendRequest(final FYRequestQueueTask task) {
        // Captured before the call so the logged duration covers the whole request.
        final long startTime = System.currentTimeMillis();
        // Params are read from the task object at send time, so an updateTask made before this
        // point changes what is sent.
        volley.request(task.getUrl(), task.getParams(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map response_info) {
                // Every response is reported as a network log with event id 2001 and the task url
                // as desc before the queue reacts to it.
                long endTime = System.currentTimeMillis();
                //网络日志
                FYCLogService.init()
                        .eventId("2001")
                        .desc(task.getUrl())
                        .project(FYAPP.NAME)
                        .projectVersion("3.3.84")
                        .addExtra("params", FYURLUtils.mapToURLParamPlus(task.getParams()))
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", isSuccess + "")
                        .addExtra("startTime", startTime + "")
                        .addExtra("endTime", endTime + "")
                        .addExtra("duration", (endTime - startTime) + "")
                        .addJsonExtra("response", FYStringUtils.clearNull(response))
                        .addNetCodeExtra(response_info)
                        .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID)
                        .addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID)
                        .netWorkReport();
                // On failure the task stays at the head, so the same task is sent again after the
                // longer delay. On success a listener decides: it removes the task or moves it on.
                if (isSuccess) {
                    if (listener == null) {
                        dropTask(prefixKey(task.getTaskId()));
                    }
                    resetRetry();
                } else {
                    increaseDelay();
                }
                if (listener != null) {
                    // After a success resetRetry has already run, so the listener sees 0; after
                    // the third failure in a row it sees 3.
                    task.setFailureTimes(failureTimes);
                    listener.response(isSuccess, response, response_info, task);
                }
                // Rescheduling happens after the listener, so a removeTask or moveTaskToEnd made
                // inside it decides which task the next run sends; if it does neither after a
                // success, the same head is sent again after 1000 ms.
                scheduleNext();
            }
        });
    }

    /**
     * Failures 1 to 10 keep the current delay, the 11th sets 10000 ms, the 21st 20000 ms, and the
     * 31st onward 30000 ms; the checks run in ascending order, so the highest threshold passed
     * wins.
     */
    private void increaseDelay() {
        failureTimes++;
        if (failureTimes > 10) {
            this.retryDelay = 10000;
        }
        if (failureTimes > 20) {
            this.retryDelay = 20000;
        }
        if (failureTimes > 30) {
            this.retryDelay = 30000;
        }
    }

    /**
     * Restores the starting state of zero failures and a 1000 ms wait.
     */
    private void resetRetry() {
        failureTimes = 0;
        this.retryDelay = 1000;
    }

}
