/*
 * No-argument callback that launches a coroutine for a WeeklyReportViewModel in the scope that
 * b0_2.j returns for it, and then returns at once without waiting. Id 0 launches an AppIcons block
 * and every other id launches a MeetingActionLambda block.
 */
package app.compose.screens;

import app.core.util.UnitValue;

import androidx.lifecycle.b0_2;

import functions.NodeFactory;

import coroutines.CoroutineLauncher;

public final class LaunchActionLambda implements NodeFactory {
    public final int $r8$classId;
    public final WeeklyReportViewModel $tmp0_rcvr;

    public LaunchActionLambda(WeeklyReportViewModel weeklyReportViewModel, int i) {
        this.$r8$classId = i;
        this.$tmp0_rcvr = weeklyReportViewModel;
    }

    @Override // functions.NodeFactory
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                WeeklyReportViewModel weeklyReportViewModel = this.$tmp0_rcvr;
                // getClass acts as a null check: a null view model throws NullPointerException
                // before anything is launched.
                weeklyReportViewModel.getClass();
                // Mask 3 leaves the two leading options passed as null at their defaults.
                CoroutineLauncher.launch$default(b0_2.j(weeklyReportViewModel), null, null, new AppIcons(weeklyReportViewModel, null), 3);
                return UnitValue.INSTANCE;
            default:
                WeeklyReportViewModel weeklyReportViewModel2 = this.$tmp0_rcvr;
                weeklyReportViewModel2.getClass();
                CoroutineLauncher.launch$default(b0_2.j(weeklyReportViewModel2), null, null, new MeetingActionLambda(weeklyReportViewModel2, null), 3);
                return UnitValue.INSTANCE;
        }
    }
}
