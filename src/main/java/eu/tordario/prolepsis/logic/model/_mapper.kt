/*
 * Turns logic models into a data-layer entity or UI list items, each by wrapping or copying the
 * fields.
 */
package eu.tordario.prolepsis.logic.model

import eu.tordario.prolepsis.data.model.HistoryType
import eu.tordario.prolepsis.data.model.QuestionAnswerEntity
import eu.tordario.prolepsis.ui.model.ArticleList
import eu.tordario.prolepsis.ui.model.HistoryList
import eu.tordario.prolepsis.ui.model.VideoList

fun ReplyData.toEntity() = QuestionAnswerEntity(questionId, answerId, text)

fun ArticleHeaderData.toModel() = ArticleList.Header(this)

fun VideoHeaderData.toModel() = VideoList.Header(this)

/**
 * Menstruation history becomes a Menstruation item, and every other HistoryType falls to Exam.
 */
fun HistoryData.toModel(): HistoryList =
    if ((this.type == HistoryType.Menstruation)) HistoryList.Menstruation(this) else HistoryList.Exam(this)
