/*
 * Fixed set of note-organising templates, each pairing a display label with a system prompt for a
 * chat model; the prompts ask for meeting minutes, reading notes or sorted ideas, written in
 * Simplified Chinese with Markdown headings and lists.
 */
package com.example.ainote.data.ai;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AiTemplate {
   MEETING("会议纪要",
      "你是会议纪要整理助手。请把用户的笔记整理成结构化的会议纪要，包含：议题、讨论要点、决议、待办事项（含负责人，若原文未指明负责人则标注“待定”）。用简体中文输出，使用 Markdown 小标题和列表。"),
   READING("读书笔记",
      "你是读书笔记整理助手。请把用户的笔记整理成读书笔记，包含：核心要点（列表）、金句摘录、个人感想与启发。用简体中文输出，使用 Markdown 小标题和列表。"),
   IDEA("灵感速记",
      "你是灵感整理助手。请把用户零散的想法整理成结构化的笔记，归类相近的想法，补充必要的上下文，保留所有原始创意点，不要遗漏。用简体中文输出，使用 Markdown 小标题和列表。");

   /**
    * Built once from values() when the class loads, so getEntries returns the same list each time
    * instead of a cloned array.
    */
   private static final EnumEntries<AiTemplate> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String label;
   private final String systemPrompt;

   AiTemplate(String label, String systemPrompt) {
      this.label = label;
      this.systemPrompt = systemPrompt;
   }

   public final String getLabel() {
      return this.label;
   }

   public final String getSystemPrompt() {
      return this.systemPrompt;
   }

   public static EnumEntries<AiTemplate> getEntries() {
      return $ENTRIES;
   }
}
