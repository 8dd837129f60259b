/*
 * Runs a multi-day new-user cash task list: task groups are loaded from SharedPreferences JSON or
 * a built-in default, unlocked by whole calendar days since the first showing, advanced by
 * rewarded videos, and claimed for an amount kept in a separate capped preference. Every mutation
 * goes through saveAndRefresh, which writes the whole list back as JSON and refreshes the dialog
 * if one is open. loadDefaultTasks must run before showCash, because refreshDayProgress only
 * touches groups already in the static list. The dialog and adapter read and mutate the same
 * LocalTask objects held in taskGroups.
 */
package com.ralbevik.sdk;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorsalin.coin.sdk.CoinSdk;

import util.DensityUtil;
import util.MainThread;
import util.SharedPrefs;
import util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewCash {

    /**
     * Weak so a dismissed dialog is not kept alive; also cleared on dismiss, and used only to push
     * refreshes into the visible dialog.
     */
    private static WeakReference<NewCashDialog> dialogRef;

    static class NewUserCashTaskGroup {
        public int day;
        public List<LocalTask> list = new ArrayList<>();
    }

    static class LocalTask {
        public String code;
        public String title;
        public int current;
        public int total;
        /**
         * Reward added to the cash amount when the task is claimed.
         */
        public long value;
        // 0 locked, 1 in progress, 2 reward claimable, 3 reward claimed
        public int status;
        // 1 completes as soon as its day is unlocked, 0 counts watched reward videos
        public int type;
    }

    /**
     * Shared by every static method and, by reference, by the adapter; index 0 is the first day,
     * and that index, not the group's day field, is what the rest of the class calls day.
     */
    private static List<NewUserCashTaskGroup> taskGroups = new ArrayList<>();

    public static void loadDefaultTasks() {
        // Saved progress takes precedence; the literal default is used only when nothing has been
        // stored yet, and describes three days with three, three and two tasks whose values total
        // 1000.
        String defaultJson = SharedPrefs.getInstance(RewardSdkManager.getInstance().getContext()).getString("KEY_NEW_CASH_JSON", "[{\"day\":1,\"list\":[{\"title\":\"微信登录成功\",\"current\":0,\"total\":1,\"value\":160,\"status\":0,\"type\":1},{\"title\":\"\",\"current\":0,\"total\":1,\"value\":60,\"status\":0,\"type\":0},{\"title\":\"\",\"current\":0,\"total\":3,\"value\":180,\"status\":0,\"type\":0}]},{\"day\":2,\"list\":[{\"title\":\"微信登录成功\",\"current\":0,\"total\":1,\"value\":40,\"status\":0,\"type\":1},{\"title\":\"\",\"current\":0,\"total\":3,\"value\":160,\"status\":0,\"type\":0},{\"title\":\"\",\"current\":0,\"total\":8,\"value\":300,\"status\":0,\"type\":0}]},{\"day\":3,\"list\":[{\"title\":\"\",\"current\":0,\"total\":8,\"value\":38,\"status\":0,\"type\":0},{\"title\":\"\",\"current\":0,\"total\":15,\"value\":62,\"status\":0,\"type\":0}]}]");
        // Cleared first so repeated calls replace rather than append.
        taskGroups.clear();
        taskGroups.addAll(DensityUtil.fromJsonArray(defaultJson, NewUserCashTaskGroup[].class));
    }

    private static void refreshDayProgress() {
        Context context = RewardSdkManager.getInstance().getContext();
        // Server time, not the device clock, drives day counting.
        long currentTime = CoinSdk.getInstance().getServerTime();
        long firstTime = SharedPrefs.getInstance(context).getLong("KEY_NEW_CASH_FIRST_TIME", 0);
        // The first call records the start time, so day 0 is the day the task list was first
        // shown.
        if (firstTime == 0) {
            firstTime = currentTime;
            SharedPrefs.getInstance(context).putLong("KEY_NEW_CASH_FIRST_TIME", currentTime);
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(firstTime);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(currentTime);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        int days = 0;
        // Counts calendar midnights between the two dates: first seen at 23:00 and checked at
        // 01:00 the next day gives days = 1, unlocking indices 0 and 1.
        while (day.before(today)) {
            days++;
            day.add(Calendar.DATE, 1);
        }
        try {
            int dayCount = taskGroups.size();
            // Loops through every unlocked day index; indices past the last group are skipped, so
            // after the final day everything simply stays unlocked.
            for (int d = 0; d <= days; d++) {
                if (d < dayCount) {
                    for (LocalTask task : taskGroups.get(d).list) {
                        // Type 1 tasks finish on unlock; a locked one becomes claimable, while
                        // already claimed ones keep status 3.
                        if (task.type == 1) {
                            task.current = task.total;
                            if (task.status == 0) {
                                task.status = 2;
                            }
                        } else if (task.status == 0) {
                            task.status = 1;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Saved even when nothing changed.
        saveAndRefresh();
    }

    private static void addCashAmount(int value) {
        int current = SharedPrefs.getInstance(RewardSdkManager.getInstance().getContext()).getInt("KEY_NEW_CASH_AMOUNT", 0);
        // Clamped at 938; with the default tasks that equals every reward except the final 62,
        // which isFinalTaskReady keeps out of reach.
        current = Math.min(current + value, 938);
        SharedPrefs.getInstance(RewardSdkManager.getInstance().getContext()).putInt("KEY_NEW_CASH_AMOUNT", current);
        saveAndRefresh();
    }

    private static void completeVideoTask(int day) {
        try {
            // One finished video advances every video task of that day at once, each capped at its
            // total.
            for (LocalTask task : taskGroups.get(day).list) {
                if (task.type != 0) {
                    continue;
                }
                task.current = Math.min(task.current + 1, task.total);
                // Only tasks in progress become claimable; a locked or already claimed task only
                // has its counter updated.
                if (task.current >= task.total && task.status == 1) {
                    task.status = 2;
                }
            }
            saveAndRefresh();
        } catch (Exception ignored) {
        }
    }

    private static void updateTask(int day, int taskIndex, LocalTask task) {
        try {
            // The adapter holds the same objects, so this set usually stores the task already in
            // that slot; its real effect is the save.
            taskGroups.get(day).list.set(taskIndex, task);
            saveAndRefresh();
        } catch (Exception ignored) {
        }
    }

    private static void saveAndRefresh() {
        // The whole list is rewritten on every change and becomes the JSON loadDefaultTasks reads
        // on the next launch.
        SharedPrefs.getInstance(RewardSdkManager.getInstance().getContext()).putString("KEY_NEW_CASH_JSON", new Gson().toJson(taskGroups));
        if (dialogRef != null && dialogRef.get() != null) {
            dialogRef.get().refreshAmount();
        }
    }

    // The last task of the last day stops one step before completion.
    private static boolean isFinalTaskReady(int day) {
        try {
            boolean isLastDay = day == (taskGroups.size() - 1);
            if (!isLastDay) {
                return false;
            }
            int taskSize = taskGroups.get(day).list.size();
            LocalTask localTask = taskGroups.get(day).list.get(taskSize - 1);
            // For example, the default third day's last task (total 15) stops offering videos at
            // 14; the check looks only at that task, so it also blocks the video buttons of the
            // other tasks on that day.
            return localTask.current >= (localTask.total - 1);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static void showCash(Activity activity) {
        // Progress is updated on the calling thread before the dialog is posted, so the dialog's
        // first refresh sees today's unlocks.
        refreshDayProgress();
        MainThread.post(() -> showDialog(activity));
    }

    private static void showDialog(Activity activity) {
        // The post can run after the activity has started finishing, so this guard prevents
        // showing a dialog on a dead window.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        NewCashDialog dialog = new NewCashDialog(activity);
        dialog.setOnDismissListener(NewCash::onDialogDismissed);
        dialog.show();
        // Stored only after show, so refreshes from saveAndRefresh reach the dialog from then
        // until dismissal.
        dialogRef = new WeakReference<>(dialog);
    }

    private static void onDialogDismissed(DialogInterface dialog) {
        dialogRef = null;
    }

    public static class NewCashDialog extends BaseDialog {

        private NewCashTaskAdapter taskAdapter;
        /**
         * Starts at 0, so the first refresh counts up from zero to the stored amount.
         */
        private int lastAmount;
        private TextView amountText;
        private ProgressBar progressBar;
        private ValueAnimator amountAnimator;

        public NewCashDialog(@NonNull Activity activity) {
            super(activity);
            setContentView(LayoutIds.dialog_new_cash);

            amountText = findViewById(ViewIds.cash_amount);
            // The range is replaced on each refreshAmount; each update writes the animated value
            // into amountText.
            amountAnimator = ValueAnimator.ofInt(0, 0);
            amountAnimator.setDuration(1000);
            amountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    amountText.setText(value + "");
                }
            });

            progressBar = findViewById(ViewIds.cash_progress);

            taskAdapter = new NewCashTaskAdapter();
            RecyclerView rv = findViewById(ViewIds.task_list);
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
            rv.setAdapter(taskAdapter);

            refreshAmount();
        }

        @Override
        protected void onCloseRequested() {
            super.onCloseRequested();
            // An interstitial is requested on close only when one is reported ready.
            if (RewardSdkManager.getInstance().isInterstitialReady()) {
                RewardSdkManager.getInstance().loadInterstitial();
            }
        }

        public void refreshAmount() {
            int amount = SharedPrefs.getInstance(getContext()).getInt("KEY_NEW_CASH_AMOUNT");
            // Animates over one second from the last shown amount, e.g. from 400 to 560 after
            // claiming a 160 reward.
            amountAnimator.setIntValues(lastAmount, amount);
            amountAnimator.start();
            lastAmount = amount;

            progressBar.setProgress(amount);
            // Rebinds all rows so status changes from any path show up.
            taskAdapter.setGroups(taskGroups);
            taskAdapter.notifyDataSetChanged();
        }
    }

    static class NewCashViewHolder extends RecyclerView.ViewHolder {
        TextView dayTitle;
        TextView task1Title;
        TextView task2Title;
        TextView task3Title;
        TextView task1Progress;
        TextView task2Progress;
        TextView task3Progress;
        TextView task1Reward;
        TextView task2Reward;
        TextView task3Reward;
        TextView task1Button;
        TextView task2Button;
        TextView task3Button;
        Group thirdRow;
        ProgressBar task1Bar;
        ProgressBar task2Bar;
        ProgressBar task3Bar;
        ImageView task1Icon;
        ImageView task2Icon;
        ImageView task3Icon;

        public NewCashViewHolder(@NonNull View itemView) {
            super(itemView);
            dayTitle = itemView.findViewById(ViewIds.day_title);
            task1Title = itemView.findViewById(ViewIds.task_title_1);
            task2Title = itemView.findViewById(ViewIds.task_title_2);
            task3Title = itemView.findViewById(ViewIds.task_title_3);
            task1Progress = itemView.findViewById(ViewIds.task_progress_1);
            task2Progress = itemView.findViewById(ViewIds.task_progress_2);
            task3Progress = itemView.findViewById(ViewIds.task_progress_3);
            task1Reward = itemView.findViewById(ViewIds.task_reward_1);
            task2Reward = itemView.findViewById(ViewIds.task_reward_2);
            task3Reward = itemView.findViewById(ViewIds.task_reward_3);
            task1Button = itemView.findViewById(ViewIds.task_button_1);
            task2Button = itemView.findViewById(ViewIds.task_button_2);
            task3Button = itemView.findViewById(ViewIds.task_button_3);
            thirdRow = itemView.findViewById(ViewIds.task_group_3);
            task1Bar = itemView.findViewById(ViewIds.task_bar_1);
            task2Bar = itemView.findViewById(ViewIds.task_bar_2);
            task3Bar = itemView.findViewById(ViewIds.task_bar_3);
            task1Icon = itemView.findViewById(ViewIds.task_icon_1);
            task2Icon = itemView.findViewById(ViewIds.task_icon_2);
            task3Icon = itemView.findViewById(ViewIds.task_icon_3);

            // the tag is the task's index within its day
            task1Button.setTag(0);
            task2Button.setTag(1);
            task3Button.setTag(2);
        }

    }

    static class NewCashTaskAdapter extends RecyclerView.Adapter<NewCashViewHolder> {

        private final List<NewUserCashTaskGroup> groups = new ArrayList<>();

        /**
         * Copies the list but not its groups, so bound tasks remain the objects in taskGroups.
         */
        public void setGroups(List<NewUserCashTaskGroup> list) {
            groups.clear();
            groups.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public NewCashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NewCashViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_new_cash_day, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NewCashViewHolder holder, int position) {
            NewUserCashTaskGroup userCashTaskGroup = groups.get(position);
            holder.dayTitle.setText(String.format("第%d天", userCashTaskGroup.day));
            List<LocalTask> taskList = userCashTaskGroup.list;
            // The lock icon follows the first task's status, which refreshDayProgress always lifts
            // out of 0 on unlock.
            holder.dayTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, taskList.get(0).status == 0 ? DrawableIds.ic_day_locked : 0, 0);
            // Rows are bound only for groups of at least two tasks; the third row is hidden for
            // two-task days such as the default last day.
            if (taskList.size() >= 2) {
                bindTaskRow(position, taskList.get(0), holder.task1Icon, holder.task1Title, holder.task1Bar, holder.task1Progress, holder.task1Button, holder.task1Reward);
                bindTaskRow(position, taskList.get(1), holder.task2Icon, holder.task2Title, holder.task2Bar, holder.task2Progress, holder.task2Button, holder.task2Reward);
                if (taskList.size() >= 3) {
                    holder.thirdRow.setVisibility(View.VISIBLE);
                    bindTaskRow(position, taskList.get(2), holder.task3Icon, holder.task3Title, holder.task3Bar, holder.task3Progress, holder.task3Button, holder.task3Reward);
                } else {
                    holder.thirdRow.setVisibility(View.GONE);
                }
            }
        }

        private void bindTaskRow(int day, LocalTask task, ImageView icon, TextView title, ProgressBar bar, TextView progressText, TextView actionButton, TextView rewardText) {
            // Status chooses the button background and the finished or unfinished icon; other
            // values leave them as last bound.
            switch (task.status) {
                case 0:
                    actionButton.setBackgroundResource(DrawableIds.bg_task_locked);
                    icon.setImageResource(DrawableIds.ic_task_unfinished);
                    break;
                case 1:
                    actionButton.setBackgroundResource(DrawableIds.bg_task_doing);
                    icon.setImageResource(DrawableIds.ic_task_unfinished);
                    break;
                case 2:
                    actionButton.setBackgroundResource(DrawableIds.bg_task_claimable);
                    icon.setImageResource(DrawableIds.ic_task_finished);
                    break;
                case 3:
                    actionButton.setBackgroundResource(DrawableIds.bg_task_claimed);
                    icon.setImageResource(DrawableIds.ic_task_finished);
                    break;
            }
            // An empty title is generated from task.total, so video tasks need no stored text.
            title.setText(TextUtils.isEmpty(task.title) ? String.format("看%d个激励视频", task.total) : task.title);
            // Percent done via float division: current 1 of total 3 gives 33.33, truncated to 33.
            bar.setProgress((int) ((float) task.current * 100 / task.total));
            progressText.setText(task.current + "/" + task.total);
            rewardText.setText(("+" + task.value) + "元");
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads status at tap time, since ads and claims change it after binding.
                    switch (task.status) {
                        case 0: {
                            ToastUtil.show(StringIds.task_locked);
                            break;
                        }
                        case 1: {
                            if (isFinalTaskReady(day)) {
                                ToastUtil.show(StringIds.final_task_tip);
                            } else {
                                // The reward callback advances the day of this row, using its
                                // adapter position as the group index.
                                RewardSdkManager.getInstance().openRewardViewWithIds(RewardSdkManager.getInstance().getHolderActivity(), 0, false, new RewardAdapter(null) {
                                    @Override
                                    public void onAdFailed() {
                                        ToastUtil.show(StringIds.grsdk_ad_failed);
                                    }

                                    @Override
                                    public void onRewardFinished() {
                                        super.onRewardFinished();
                                        completeVideoTask(day);
                                    }
                                });
                            }
                            break;
                        }
                        case 2: {
                            // Marked claimed before saving so a second tap falls into case 3 and
                            // does nothing.
                            task.status = 3;
                            updateTask(day, (int) actionButton.getTag(), task);
                            // Credits the reward to the capped total and refreshes the dialog.
                            addCashAmount((int) task.value);
                            showRewardToast(task.value);
                            break;
                        }
                        case 3: {
                            break;
                        }
                    }
                }
            });
        }

        private void showRewardToast(long value) {
            Context context = RewardSdkManager.getInstance().getContext();
            // A custom layout replaces the toast's text, showing only the signed amount centred on
            // screen.
            Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
            View view = LayoutInflater.from(context).inflate(LayoutIds.toast_reward, null);
            TextView textView = view.findViewById(ViewIds.reward_value);
            textView.setText(("+" + value));
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }

}
