/*
 * Drives a questionnaire screen: it loads the questionnaire from the repository, records the
 * user's replies and saves them. After each load or selection it turns the questionnaire plus the
 * current replies into a flat list of question and answer lines and a can-save flag, and publishes
 * that as a Working state. Answers can depend on parent answers, so each rebuild first prunes
 * replies whose parents are no longer selected. The loaded questionnaire and the replies list are
 * the shared state; reply changes, pruning and the copy taken for saving lock on the list.
 */
package eu.tordario.prolepsis.logic.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.data.Result
import eu.tordario.prolepsis.core.viewmodel.CoreViewModel
import eu.tordario.prolepsis.data.model.QuestionType
import eu.tordario.prolepsis.data.repos.QuestionnaireRepository
import eu.tordario.prolepsis.logic.model.QuestionnaireData
import eu.tordario.prolepsis.logic.model.ReplyData
import eu.tordario.prolepsis.ui.model.QuestionList
import eu.tordario.prolepsis.ui.model.QuestionnaireCommand
import eu.tordario.prolepsis.ui.model.QuestionnaireEvent
import eu.tordario.prolepsis.ui.model.QuestionnaireState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class QuestionnaireViewModel @Inject constructor(
    app: Application,
    private val repo: QuestionnaireRepository
) : CoreViewModel<QuestionnaireState, QuestionnaireCommand, QuestionnaireEvent>(app) {

    /**
     * Stays null until a load succeeds, and Selected events are dropped while it is null.
     */
    private var questionnaire: QuestionnaireData? = null
    /**
     * addReply keeps at most one reply per question id, and pruning only removes entries.
     */
    private val replies = ArrayList<ReplyData>()

    init {
        loadQuestions()
    }

    override fun processEvent(event: QuestionnaireEvent) {
        when (event) {
            is QuestionnaireEvent.Reload -> loadQuestions()
            is QuestionnaireEvent.Save -> saveReplies()
            is QuestionnaireEvent.Selected -> questionnaire?.let { model ->
                addReply(
                    model,
                    event.questionId,
                    event.answerId,
                    event.value
                )
            }
            is QuestionnaireEvent.DismissedSuccessMessage -> send(QuestionnaireCommand.Exit)
        }
    }

    private fun loadQuestions() {
        setViewState(QuestionnaireState.Loading)
        viewModelScope.launch {
            // Clearing before the fetch means a reload throws away every earlier selection.
            replies.clear()
            val result = repo.loadQuestionnaire(this)
            if (result is Result.Success<QuestionnaireData>) {
                questionnaire = result.data
                setViewState(updateQuestionList(result.data, replies))
            } else if (result is Result.Failure) {
                setViewState(QuestionnaireState.Error(result.message))
            }
        }
    }

    private fun saveReplies() {
        viewModelScope.launch {
            // The captured state is restored after the save ends, so the list comes back whether
            // saving succeeded or failed.
            val previousState = viewState
            setViewState(QuestionnaireState.Loading)
            // Falls back to the string resource when no questionnaire is loaded or it has no
            // success text.
            val success = questionnaire?.success ?: getString(R.string.questionnaire_success)

            // Hands the repository a snapshot taken under the lock rather than the live list.
            val result = repo.saveAnswers(synchronized(replies) { replies.toList() })
            if (result is Result.Success<*>) {
                send(QuestionnaireCommand.ShowSuccessMessage(success))
            } else if (result is Result.Failure) {
                send(QuestionnaireCommand.ShowError(result.message))
            }
            setViewState(previousState)
        }
    }

    private fun addReply(model: QuestionnaireData, questionId: Int, answerId: Int, value: String?) {
        // Ids of questions not in the model are ignored.
        val question = model.questions.find { it.id == questionId } ?: return
        synchronized(replies) {
            val reply = replies.find { it.questionId == questionId }

            // Input replaces any earlier reply with the newest text, even an empty one. Radio
            // works as a toggle: with reply (q5, a2) stored, selecting (5, 2) removes it, while
            // selecting (5, 3) replaces it with (5, 3).
            when (question.type) {
                QuestionType.Input -> {
                    if (reply != null) {
                        replies.remove(reply)
                    }
                    replies.add(ReplyData(question.id, answerId, value))
                }
                QuestionType.Radio -> {
                    if (reply == null) {
                        replies.add(ReplyData(question.id, answerId, null))
                    } else if (reply.answerId == answerId) {
                        replies.remove(reply)
                    } else {
                        replies.remove(reply)
                        replies.add(ReplyData(question.id, answerId, null))
                    }
                }
            }
        }

        setViewState(updateQuestionList(model, replies))
    }

    private fun updateQuestionList(
        model: QuestionnaireData, replies: List<ReplyData>
    ): QuestionnaireState {
        // Pruning runs first so that both the lines and canSave see only replies that can still be
        // reached; both callers pass the field itself as replies.
        removeRedundantReplies(model)
        val list = buildQuestionLines(model, replies)
        val canSave = checkCanSave(model, replies)
        return QuestionnaireState.Working(model.title, list, canSave)
    }

    // Drops replies whose answer depends on parent answers that are not selected
    private fun removeRedundantReplies(model: QuestionnaireData) {
        // JVM monitors are reentrant, so the recursive call below can take this lock again.
        // Recursion stops because it only recurses after at least one removal.
        synchronized(replies) {
            val before = replies.size
            // Walking backwards keeps removeAt from shifting entries that have not been visited
            // yet.
            for (index in (replies.size - 1) downTo 0) {
                val reply = replies[index]
                val foundAnswer =
                    model.questions
                        .asSequence()
                        .filter { it.id == reply.questionId }
                        .flatMap { it.answers }
                        .firstOrNull { it.id == reply.answerId }
                // A reply whose answer is not found in the model counts as having no parents, so
                // it is kept.
                val parents = foundAnswer?.parents ?: emptyList()

                // Parents are answer ids, and a reply survives when any stored reply selects any
                // one of them.
                if (parents.isNotEmpty() && replies.count { it.answerId in parents } == 0) {
                    replies.removeAt(index)
                }
            }
            // A dropped reply may have been the parent of one visited before it.
            if (replies.size < before) removeRedundantReplies(model)
        }
    }

    private fun buildQuestionLines(
        model: QuestionnaireData,
        replies: List<ReplyData>
    ): List<QuestionList> {
        val lines = ArrayList<QuestionList>()

        for (question in model.questions) {
            val answers = question.answers
            // Radio questions with no options, or with an option lacking text, are skipped, which
            // is why the text assertion below holds.
            if (question.type == QuestionType.Radio) {
                if (answers.isEmpty()) {
                    continue
                }
                if (answers.count { it.text == null } > 0) {
                    continue
                }
            }

            // An Input question must have exactly one answer, which serves as its field.
            if (question.type == QuestionType.Input && answers.count() != 1) {
                continue
            }

            val tempLines = ArrayList<QuestionList>()
            if (question.type == QuestionType.Input) {
                /* Input Question */
                val answer = answers.first()
                val parents = answer.parents
                // Shown when it has no parents or when any parent answer is selected; the value is
                // empty until a reply exists.
                if (parents.isEmpty() || replies.count { it.answerId in parents } > 0) {
                    val reply = replies.find { it.questionId == question.id && it.answerId == answer.id }?.text ?: ""
                    tempLines.add(QuestionList.Input(question.id, answer.id, reply))
                }
            } else if (question.type == QuestionType.Radio) {
                /* Radio Question */
                for (answer in answers) {
                    val parents = answer.parents
                    // Each radio option is filtered by its own parents, so a question can show
                    // only some of its options.
                    if (parents.isNotEmpty() && replies.count { it.answerId in parents } <= 0) {
                        continue
                    }

                    val selected =
                        replies.any { it.questionId == question.id && it.answerId == answer.id }
                    tempLines.add(QuestionList.Radio(question.id, answer.id, answer.text!!, selected))
                }
            }

            // The heading is added only when at least one line is visible, so hidden questions add
            // nothing to the count used by checkCanSave.
            if (tempLines.isNotEmpty()) {
                lines.add(QuestionList.Question(question.id, question.text))
                lines.addAll(tempLines)
            }
        }

        return lines
    }

    private fun checkCanSave(
        model: QuestionnaireData,
        replies: List<ReplyData>
    ): Boolean {
        val list = buildQuestionLines(model, replies)

        val questionCount = list.count { it is QuestionList.Question }
        val answerCount = list.count {
            (it is QuestionList.Input && it.value.isNotEmpty()) || (it is QuestionList.Radio && it.selected)
        }

        // Each visible question yields one heading and at most one answered line. With 3 visible
        // questions and 2 answered, 3 ≠ 2 gives false; with no visible questions, 0 == 0 gives
        // true.
        return questionCount == answerCount
    }
}
