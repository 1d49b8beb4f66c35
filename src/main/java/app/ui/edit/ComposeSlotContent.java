/*
 * Holds ten small composable bodies; kind selects one and payload feeds it. Each case casts
 * payload to its own type, so a payload of the wrong type fails with ClassCastException when the
 * content composes. Every case takes the same path: decide whether recomposition can be skipped,
 * open a trace section when tracing is on, emit its content, then close the trace. The content
 * ranges from progress, recovery and confirmation texts and a WebDAV hint to a time picker and a
 * text button bound to a view model. Kinds 0 to 8 are matched exactly, and any other value renders
 * the default button.
 */
package app.ui.edit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.AnnotatedString;

import com.example.ainote.data.local.CardEntity;

import app.speech.DownloadState;
import app.ui.progress.ComposeNodeHelper;
import app.ui.progress.MarkdownTextKt;
import app.data.model.AiProviderPreset;
import app.data.model.AiSettings;
import app.starmap.LongVideoPrompt;
import app.ui.meeting.PendingRecovery;
import app.ui.meeting.MeetingSegment;
import app.ui.cardtree.CardTreeViewModel;
import app.ui.cardtree.ComposableSingletons;
import app.ui.cardtree.SetFlagAction;
import kotlin.Unit;
import Q1.r_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Composable content lambdas of several screens; {@code kind} selects which one is rendered. */
public final class ComposeSlotContent implements Function2 {
    /**
     * Picks the body in invoke. 0 to 8 each have their own case, and every other value, negative
     * or large, falls to the default button.
     */
    public final int kind;
    /**
     * Data for the chosen body; its expected type depends on kind. For example, it is a
     * DownloadState for 0, a PendingRecovery for 3 and a CardTreeViewModel for the default.
     */
    public final Object payload;

    /**
     * Takes payload before kind, the reverse of how callers might read the field order.
     */
    public ComposeSlotContent(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * obj is the Composer and obj2 the changed mask. When the mask's low two bits equal 2 and the
     * composer reports skipping, the inputs are unchanged, so the case calls skipToGroupEnd
     * instead of emitting anything.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        // Start second of the recovered meeting segment; only case 3 assigns and reads it.
        long j;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1242674426, ((Number) obj2).intValue(), -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous> (NoteEditScreen.kt:333)");
                    }
                    DownloadState downloadState = (DownloadState) payload;
                    // The percentage is truncated, not rounded: progress 0.426 gives (int) 42.6 =
                    // 42, and 0.999 still shows 99 until progress reaches 1.0. The text tells the
                    // user that system recognition can be used meanwhile and that it switches back
                    // to offline recognition once the download completes.
                    TextKt.Text__4IGK_g(ComposeNodeHelper.surroundNumber((int) (downloadState.progress * 100), "识别模型下载中（", "%），可先用系统识别过渡，下载完成后会自动切回离线识别。"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1949087182, ((Number) obj2).intValue(), -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous> (NoteEditScreen.kt:1154)");
                    }
                    // Shows the AiUiState text as it is, with every style parameter left at its
                    // default.
                    TextKt.Text__4IGK_g(((AiUiState) payload).text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-702354495, ((Number) obj2).intValue(), -1, "com.example.ainote.ui.edit.StreamBlock.<anonymous> (OfflineMinutesSheet.kt:375)");
                    }
                    // Renders the AnnotatedString through MarkdownText with the theme's bodyMedium
                    // style, so it follows the current MaterialTheme typography.
                    MarkdownTextKt.MarkdownText((AnnotatedString) payload, null, MaterialTheme.INSTANCE.getTypography(composer3, MaterialTheme.$stable).getBodyMedium(), composer3, 0, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1750847419, ((Number) obj2).intValue(), -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous>.<anonymous> (MeetingScreen.kt:549)");
                    }
                    PendingRecovery pendingRecovery = (PendingRecovery) payload;
                    // The count comes straight from the list size, independent of which segment
                    // supplies the time.
                    int size = pendingRecovery.segments.size();
                    MeetingSegment meetingSegment = (MeetingSegment) r_2.v0(pendingRecovery.segments);
                    if (meetingSegment != null) {
                        // The time comes from the segment that r_2.v0 returns. When it returns
                        // null, the time counts as 0 seconds, which the clamp below still shows as
                        // 1 minute.
                        j = meetingSegment.startSec;
                    } else {
                        j = 0;
                    }
                    // Rounded minutes, at least one
                    int i = (int) ((j + 10) / 60);
                    // Adding 10 before the integer division rounds up once 50 seconds into a
                    // minute. For example, 109 s gives 119 / 60 = 1, 110 s gives 120 / 60 = 2, and
                    // anything under 50 s gives 0, which is raised here to 1.
                    if (i < 1) {
                        i = 1;
                    }
                    // The message gives the segment count and the minutes. It says that resuming
                    // continues the recording, while stopping saves the recovered transcript into
                    // the note.
                    TextKt.Text__4IGK_g(ComposeNodeHelper.interleaveNumbers("检测到未完成的会议录音（", size, " 段，约 ", i, " 分钟）。恢复后可继续录音，或直接停止保存——恢复的转写会一并存入笔记。"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer5.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1024146124, ((Number) obj2).intValue(), -1, "com.example.ainote.ui.settings.ApiConfigForm.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ApiConfigForm.kt:72)");
                    }
                    // Shows the preset by its label alone, with default text styling.
                    TextKt.Text__4IGK_g(((AiProviderPreset) payload).label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer6.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1391114764, ((Number) obj2).intValue(), -1, "com.example.ainote.ui.settings.WebdavCard.<anonymous>.<anonymous> (SettingsScreen.kt:1585)");
                    }
                    if (l2.w.t0(l2.p_2.Y0(((AiSettings) payload).webdavUrl).toString(), "http://", false)) {
                        // Each branch has its own replace group key, so the composer can swap the
                        // warning and the hint cleanly when the URL changes between
                        // recompositions.
                        composer6.startReplaceGroup(201324463);
                        // Only this branch passes an explicit color, taken from the theme's error
                        // color.
                        TextKt.Text__4IGK_g("http 明文地址会被系统拦截，请使用 https", null, MaterialTheme.INSTANCE.getColorScheme(composer6, MaterialTheme.$stable).getError_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer6, 6, 0, 131066);
                        composer6.endReplaceGroup();
                    } else {
                        composer6.startReplaceGroup(201497443);
                        TextKt.Text__4IGK_g("支持坚果云等 WebDAV 网盘", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer6, 6, 0, 131070);
                        composer6.endReplaceGroup();
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer7.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(66534480, ((Number) obj2).intValue(), -1, "com.example.ainote.ui.starmap.StarMapScreen.<anonymous>.<anonymous> (StarMapScreen.kt:514)");
                    }
                    LongVideoPrompt longVideoPrompt = (LongVideoPrompt) payload;
                    // Asks for confirmation before a long offline transcription, naming the item
                    // and its minutes. The name is joined by plain string concatenation, so a null
                    // name prints as null.
                    TextKt.Text__4IGK_g("「" + longVideoPrompt.name + "」约 " + longVideoPrompt.minutes + " 分钟，离线转写预计需要几分钟，确定继续吗？", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer7, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer8.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(547536120, ((Number) obj2).intValue(), -1, "com.example.ainote.ui.todo.TodoCenterScreen.<anonymous> (TodoCenterScreen.kt:199)");
                    }
                    // Draws the TimePicker over the TimePickerState held by the caller, so the
                    // chosen time is read from that state rather than from this lambda.
                    TimePickerKt.TimePicker_mT9BvqQ((TimePickerState) payload, null, null, 0, composer8, 0, 14);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                Composer composer9 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer9.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1484508306, ((Number) obj2).intValue(), -1, "com.example.ainote.ui.tree.CardTreeScreen.<anonymous>.<anonymous> (CardTreeScreen.kt:157)");
                    }
                    // Confirmation text for deleting a card, built around its title; it warns that
                    // all of the card's child cards are deleted with it.
                    TextKt.Text__4IGK_g(ComposeNodeHelper.concatThree("将删除「", ((CardEntity) payload).getTitle(), "」及其全部子卡片，确定吗？"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer9, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer10 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer10.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2104874964, ((Number) obj2).intValue(), -1, "com.example.ainote.ui.tree.CardTreeScreen.<anonymous> (CardTreeScreen.kt:211)");
                    }
                    // The replace group scopes the remembered action so its slot stays stable for
                    // this button across recompositions.
                    composer10.startReplaceGroup(-1354215151);
                    CardTreeViewModel viewModel = (CardTreeViewModel) payload;
                    // The action is rebuilt only when a different view model instance arrives or
                    // the slot is still empty. Otherwise the stored SetFlagAction is reused, and
                    // the button keeps the same callback across recompositions.
                    boolean changedInstance = composer10.changedInstance(viewModel);
                    Object rememberedValue = composer10.rememberedValue();
                    if (changedInstance || rememberedValue == Composer.Companion_2.getEmpty()) {
                        // Built with this view model and kind 1, then stored so the next
                        // recomposition can reuse it.
                        SetFlagAction setFlagAction = new SetFlagAction(viewModel, 1);
                        composer10.updateRememberedValue(setFlagAction);
                        rememberedValue = setFlagAction;
                    }
                    composer10.endReplaceGroup();
                    // The label comes from ComposableSingletons.textButtonContent, and a click
                    // runs the remembered action.
                    ButtonKt.TextButton((Function0) rememberedValue, null, false, null, null, null, null, null, null, ComposableSingletons.textButtonContent, composer10, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
