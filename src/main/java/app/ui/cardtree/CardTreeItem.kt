package app.ui.cardtree

import com.example.ainote.data.local.CardEntity

/** A child card as the children collector types it. */
typealias CardTreeItem = CardEntity
