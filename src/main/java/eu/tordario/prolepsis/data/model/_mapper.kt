package eu.tordario.prolepsis.data.model

import eu.tordario.prolepsis.core.util.asString
import eu.tordario.prolepsis.logic.model.AnswerData
import eu.tordario.prolepsis.logic.model.ArticleData
import eu.tordario.prolepsis.logic.model.ArticleHeaderData
import eu.tordario.prolepsis.logic.model.ConversationData
import eu.tordario.prolepsis.logic.model.ExamData
import eu.tordario.prolepsis.logic.model.HistoryData
import eu.tordario.prolepsis.logic.model.InvitationData
import eu.tordario.prolepsis.logic.model.MenstruationData
import eu.tordario.prolepsis.logic.model.MessageData
import eu.tordario.prolepsis.logic.model.ParticipantData
import eu.tordario.prolepsis.logic.model.QuestionData
import eu.tordario.prolepsis.logic.model.QuestionnaireData
import eu.tordario.prolepsis.logic.model.VideoData
import eu.tordario.prolepsis.logic.model.VideoHeaderData
import eu.tordario.prolepsis.logic.model.VideoType

// Entity to model mappers. Where a translation for lang exists, its texts replace the entity's.

fun ArticleEntity.toData(lang: String) = ArticleData(
    id, translations[lang]?.title ?: title, translations[lang]?.content ?: content, image, date
)

fun ArticleEntity.toHeaderData(lang: String) = ArticleHeaderData(
    id, translations[lang]?.title ?: title, translations[lang]?.content ?: content,
    (views ?: 0) > 0, module == 1, date
)

fun VideoEntity.toData(lang: String) = VideoData(
    id, translations[lang]?.title ?: title, date, translations[lang]?.description ?: description,
    path, videoType(path)
)

fun VideoEntity.toHeaderData(lang: String) = VideoHeaderData(
    id, translations[lang]?.title ?: title, date, translations[lang]?.description ?: description,
    thumbnail(path), (views ?: 0) > 0
)

fun ConversationEntity.toData() = ConversationData(
    id, info.title ?: "", lastMessage ?: "", lastUser ?: "",
    (update ?: create).asString("yyyy-MM-dd HH:mm"), unread > 0, mine
)

fun MessageEntity.toData() = MessageData(message, status, date, sender)

fun ParticipantEntity.toData() = ParticipantData(id, nickname, email)

/**
 * The id is the conversation's, which is what answering the invitation needs.
 */
fun InvitationEntity.toData() = InvitationData(conversationId, sender.nickname ?: sender.email, info.title ?: "")

fun HistoryEntity.toData() = HistoryData(id, type, description, date, status)

fun ExamEntity.toData() = ExamData(id, type, date, description ?: "", status)

fun MenstruationEntity.toData() = MenstruationData(id, start, end)

fun QuestionnaireEntity.toData(success: String) = QuestionnaireData(
    id, success, title, questions.map { question ->
        QuestionData(question.id, question.question, question.type, question.answers.map {
            // parent_ids lists answer ids, e.g. "3,4" or "[3, 4]".
            AnswerData(it.id, it.answer, it.parentIds?.split(',', '[', ']', ' ')?.mapNotNull(String::toIntOrNull) ?: emptyList())
        })
    }
)

// A path is a YouTube id (11 characters), a DailyMotion id ("x" and a few lowercase characters or
// digits) or a link.

private fun videoType(path: String) = when {
    path.matches(Regex("x[0-9a-z]{4,8}")) -> VideoType.DailyMotion
    path.matches(Regex("[A-Za-z0-9_-]{11}")) -> VideoType.Youtube
    else -> VideoType.Link
}

private fun thumbnail(path: String) = when (videoType(path)) {
    VideoType.Youtube -> "https://img.youtube.com/vi/$path/hqdefault.jpg"
    VideoType.DailyMotion -> "https://www.dailymotion.com/thumbnail/video/$path"
    VideoType.Link -> null
}
