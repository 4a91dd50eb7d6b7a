/*
 * Refreshes the relative-time text on AppState's capture infos. Each entry with a positive
 * timestamp gets its value set from AppUtils.formatRelativeTime against the current clock, then
 * the view shows the times. An empty list shows the empty state instead. Entries with a zero or
 * negative time keep their old value.
 */
package com.calvirel.capture;

import com.calvirel.app.AppState;
import com.calvirel.util.AppUtils;

public class ProcessingTimePresenter {
    private ProcessingTimeView view;

    public void updateTimes() {
        if (AppState.accessor.getCaptureInfos().size() > 0) {
            for (int i = 0; i < AppState.accessor.getCaptureInfos().size(); i++) {
                if (AppState.accessor.getCaptureInfos().get(i).getTimeMillis()>0) {
                    AppState.accessor.getCaptureInfos().get(i).setValue(AppUtils.formatRelativeTime(AppState.accessor.getCaptureInfos().get(i).getTimeMillis(), System.currentTimeMillis()));
                }
            }
            view.showTimes();
        } else {
            view.showEmpty();
        }
    }

    public void attachView(ProcessingTimeView view) {
        this.view = view;
    }

    public interface ProcessingTimeView extends BaseView {

        void showEmpty();

        void showTimes();
    }
}
