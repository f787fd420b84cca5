/*
 * Runs the request batch of one ApiBuilderImpl as an ApiTask and reports on the builder's bus
 * under its tag. It posts PRE before the call, then each parsed result, or the error followed by
 * cached entries, then POST. A static registry keyed by tag tracks the running task, so a second
 * task with the same tag is either dropped or takes over. The cancelled and replaced flags silence
 * every later callback of the losing task, and noTag skips both the registry and all bus posts.
 */
package cn.evlalia.android.data;

import android.content.Context;

import cn.evlalia.android.net.exception.BadRequestException;
import cn.evlalia.android.net.exception.ClientException;
import cn.evlalia.android.net.exception.ForbiddenException;
import cn.evlalia.android.net.exception.InternalErrorException;
import cn.evlalia.android.net.exception.UnauthorizedException;
import cn.evlalia.android.net.exception.UnknownException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class ApiTaskImpl extends ApiTask {

    final ApiBuilderImpl task;
    /**
     * Set when this task lost to a running task with the same tag; it then never calls executeSync
     * and posts nothing.
     */
    private boolean cancelled = false;
    /**
     * Set on the older task when a newer one with the same tag takes over, so its late results and
     * finish neither reach the bus nor clear the newer task's registry entry.
     */
    private boolean replaced = false;

    ApiTaskImpl(ApiBuilderImpl task) {
        this.task = task;
    }

    @Override
    protected Object requestApi(Object[] params) throws BadRequestException,
            ForbiddenException, InternalErrorException, ClientException,
            UnauthorizedException, UnknownException, IOException, JSONException {
        return requestInBackground((Void[]) params);
    }

    @Override
    protected void onSuccess(Object result) {
        dispatchSuccess((Void) result);
    }

    @Override
    protected void onFailed(ApiError error) {
        if (cancelled) {
            return;
        }
        if (replaced) {
            return;
        }
        if (task.noTag) {
            return;
        }
        //发送错误

        task.bus.post(error, task.tag);
        // when failed, check if any cache
        if (task.cacheEnabled) {
            // contextRef may yield null, and then no cached entries are loaded or posted.
            Context context = (Context) task.contextRef.get();
            if (context != null) {
                List<?> cachedEntries = task.loadCachedEntries(context);
                logger.debug("cache loaded, post!");
                if (cachedEntries != null) {
                    for (Object result : cachedEntries) {
                        // A null cached entry is posted as ApiSuccess.INSTANCE, as dispatchSuccess
                        // does for null results.
                        if (result == null) {
                            result = ApiSuccess.INSTANCE;
                        }
                        task.bus.post(result, task.tag);
                    }
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Object o, ApiError error) {
        dispatchFinish((Void) o, error);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!task.allowDuplicateFlag) {
            ApiTaskImpl existsTask = (ApiTaskImpl) ApiBuilderImpl.sRegistry.get(task.tag);
            if (ApiErrors.isTaskRunning(existsTask)) {
                // there's already a running task: cancel this one or replace it
                logger.warn("duplicated task for action:" + task.tag);
                // refreshFlag picks the policy: when false, this new task is cancelled and
                // returns before registering or posting PRE. When true, the existing task is
                // marked replaced and this one overwrites its registry slot below.
                if (!task.refreshFlag) {
                    cancelled = true;
                    return;
                } else {
                    existsTask.replaced = true;
                }
            }
        }
        if (task.noTag) {
            return;
        }
        logger.debug("put task to runningTasks:" + task.tag);
        // put self to registry
        ApiBuilderImpl.sRegistry.put(task.tag, this);
        // bus post pre event
        task.bus.post(ApiEvent.PRE, task.tag);
    }


    /**
     * 调用接口
     */
    protected Void requestInBackground(Void... params) throws BadRequestException, ForbiddenException, InternalErrorException, ClientException, UnauthorizedException, UnknownException, IOException, JSONException {
        if (cancelled || replaced) {
            return null;
        }
        task.executeSync();
        return null;
    }

    /**
     * 任务成功后调用，发送结果
     */
    protected void dispatchSuccess(Void v) {
        if (cancelled || replaced) {
            return;
        }
        for (RequestEntry entry : (ArrayList<RequestEntry>) task.requests) {
            Object o = entry.handler.getValue();
            // A request whose handler produced no value is checked by checkResponseType and
            // reported as ApiSuccess.INSTANCE; the check runs even when noTag suppresses the post.
            if (o == null) {
                ApiBuilderImpl.checkResponseType(entry.request);
                o = ApiSuccess.INSTANCE;
            }
            if (task.noTag) {
                continue;
            }
            task.bus.post(o, task.tag);
        }
    }


    /**
     * onPostExecute时调用
     */
    protected void dispatchFinish(Void v, ApiError error) {
        if (cancelled || replaced) {
            return;
        }
        super.onPostExecute(v, error);
        if (task.noTag) {
            return;
        }
        logger.debug("remove task from runningTasks:" + task.tag);
        // Removing by tag clears only the owner's slot, because a replaced task already returned
        // above.
        ApiBuilderImpl.sRegistry.remove(task.tag);
        // bus post finish event
        task.bus.post(ApiEvent.POST, task.tag);
    }
}
