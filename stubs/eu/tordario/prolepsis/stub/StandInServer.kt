// Stand-in for the app's REST server (the endpoints of data/api/AppService.kt), for tests and local
// runs only: in-memory state on the JDK's HTTP server, articles, videos, questionnaire and texts
// read from stubs/seed.json. It shares no code with the app, so a mismatch shows up in the tests.
package eu.tordario.prolepsis.stub

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private val LANGUAGES = setOf("en", "gr", "pt", "it")
private val EXAM_TYPES = setOf("MRI", "ULTRASOUND", "MAMMOGRAPHY", "SELF EXAM")
private val STATUSES = setOf("PENDING", "COMPLETED")
private const val BASE_PLACEHOLDER = "{{base}}"

private class ApiFail(val status: Int, override val message: String, val error: String = message) :
    Exception(message)

private class User(
    val id: Int, val email: String, val password: String, val nickname: String, val country: Int,
    var language: String, var deviceToken: String?
) {
    var initialTest = false
    var rating = -1
    var answers: List<Map<String, Any?>> = emptyList()
    var resetRequests = 0
}

private class Exam(
    val id: Int, val userId: Int, var type: String, var description: String?, var date: Date,
    var status: String
)

private class Menstruation(val id: Int, val userId: Int, var start: Date, var end: Date)

private class Conversation(val id: Int, val title: String, val ownerId: Int, val createdAt: Date) {
    val members = linkedSetOf(ownerId)
    val lastRead = HashMap<Int, Int>()
    var touched = 0L
}

private class Message(
    val id: Int, val conversationId: Int, val userId: Int?, val text: String, val time: Date
)

private class Invitation(val conversationId: Int, val userId: Int, val byId: Int)

private class Call(
    val method: String,
    val query: Map<String, String>,
    val form: Map<String, String>,
    val body: String,
    var user: User?,
    val tokenGiven: Boolean,
    val base: String
) {
    fun auth(): User = user ?: throw ApiFail(401, "Unauthenticated.", "Unauthenticated")
}

class StandInServer(private val seedFile: File? = null) {

    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private val lock = Any()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private var port = 0

    val baseUrl: String get() = "http://127.0.0.1:$port/"

    // seed
    private lateinit var articles: List<Map<String, Any?>>
    private lateinit var videos: List<Map<String, Any?>>
    private lateinit var questionnaire: Map<String, Any?>
    private lateinit var texts: Map<String, Map<String, Map<String, Any?>>>

    // state
    private val users = ArrayList<User>()
    private val tokens = HashMap<String, User>()
    private val exams = ArrayList<Exam>()
    private val menstruations = ArrayList<Menstruation>()
    private val conversations = ArrayList<Conversation>()
    private val messages = ArrayList<Message>()
    private val invitations = ArrayList<Invitation>()
    private val articleViews = HashMap<Int, HashMap<Int, Int>>()
    private val videoViews = HashMap<Int, HashMap<Int, Int>>()
    private val lastIds = HashMap<String, Int>()
    private var tick = 0L

    /** Starts on [port] (0 = a free one) of 127.0.0.1 and returns the port. */
    fun start(port: Int = 0): Int {
        loadSeed()
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { handle(it) }
        executor = Executors.newFixedThreadPool(4).also { http.executor = it }
        http.start()
        server = http
        this.port = http.address.port
        return this.port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadSeed() {
        val text = seedFile?.readText()
            ?: System.getProperty("prolepsis.stub.seed")?.let { File(it).readText() }
            ?: File("stubs/seed.json").takeIf { it.isFile }?.readText()
            ?: javaClass.getResource("/seed.json")?.readText()
            ?: error("seed.json not found (set -Dprolepsis.stub.seed=<path>)")
        val seed = json.fromJson(text) as Map<String, Any?>
        articles = seed["articles"] as List<Map<String, Any?>>
        videos = seed["videos"] as List<Map<String, Any?>>
        questionnaire = seed["questionnaire"] as Map<String, Any?>
        texts = seed["texts"] as Map<String, Map<String, Map<String, Any?>>>
    }

    // ---------------------------------------------------------------- transport

    private fun handle(ex: HttpExchange) {
        val (status, body) = try {
            val isForm = ex.requestHeaders.getFirst("Content-Type")
                ?.startsWith("application/x-www-form-urlencoded") == true
            val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val bearer = ex.requestHeaders.getFirst("Authorization")?.trim()
            val token = bearer?.removePrefix("Bearer")?.trim()
            synchronized(lock) {
                val call = Call(
                    ex.requestMethod.uppercase(), parseQuery(ex.requestURI.rawQuery),
                    if (isForm) parseQuery(raw) else emptyMap(), raw,
                    token?.let { tokens[it] }, bearer != null,
                    "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port") + "/"
                )
                val segments = ex.requestURI.path.trim('/').split('/')
                200 to envelope(route(call, segments), call)
            }
        } catch (f: ApiFail) {
            f.status to mapOf("success" to false, "error" to f.error, "message" to f.message)
        } catch (t: Throwable) {
            t.printStackTrace()
            500 to mapOf("success" to false, "error" to "Server Error", "message" to t.toString())
        }
        val bytes = json.toJson(body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun envelope(reply: Pair<String?, Any?>, call: Call) = mapOf(
        "success" to true, "message" to reply.first, "logged_in" to (call.user != null),
        "data" to reply.second
    )

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val key = it.substringBefore('=')
            val value = it.substringAfter('=', "")
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    // ---------------------------------------------------------------- routing

    /** Returns (message, data) for the success envelope or throws ApiFail. */
    private fun route(c: Call, segments: List<String>): Pair<String?, Any?> {
        if (segments.firstOrNull() != "api") throw ApiFail(404, "Not found.")
        val s = segments.drop(1)
        // numeric segments become '#', a known language 'L', so routes read like the AppService paths
        val key = s.mapIndexed { i, part ->
            when {
                part.isNotEmpty() && part.all { it.isDigit() } -> "#"
                i == 0 && part in LANGUAGES -> "L"
                else -> part
            }
        }.joinToString("/")
        val lang = s.first()
        val id = { s.first { p -> p.isNotEmpty() && p.all { it.isDigit() } }.toInt() }
        return when ("${c.method} $key") {
            "POST login" -> login(c)
            "POST users" -> createUser(c)
            "POST forgotPassword" -> forgotPassword(c)
            "PATCH L/profile/update", "PATCH {language}/profile/update" -> updateLanguage(c)

            "POST L/exams" -> null to mapOf("exam" to examJson(saveExam(c, null)))
            "PUT L/exams/#" -> null to mapOf("exam" to examJson(saveExam(c, exam(c, id()))))
            "GET L/exams/#" -> null to mapOf("exam" to examJson(exam(c, id())))
            "DELETE L/exams/#" -> { exams.remove(exam(c, id())); "Exam deleted." to null }
            "POST L/menstruations" -> null to menstruationJson(saveMenstruation(c, null))
            "PUT L/menstruations/#" ->
                null to menstruationJson(saveMenstruation(c, menstruation(c, id())))
            "GET L/menstruations/#" ->
                null to mapOf("menstruation" to menstruationJson(menstruation(c, id())))
            "DELETE L/menstruations/#" -> {
                menstruations.remove(menstruation(c, id())); "Menstruation deleted." to null
            }
            "GET L/exam_menstruation" -> null to history(c)

            "GET L/end_user_articles" -> null to articleList(c, lang)
            "GET L/end_user_articles/show/#" -> null to mapOf("article" to showArticle(c, id()))
            "GET L/end_user_videos" -> null to videoList(c, lang)
            "GET L/end_user_videos/show/#" -> null to mapOf("video" to showVideo(c, id()))

            "GET L/initial_test" -> {
                if (c.tokenGiven) c.auth()
                null to mapOf(
                    "id" to intOf(questionnaire["id"]), "title" to questionnaire["title"],
                    "questions" to questionsJson(), "name" to "initial_test",
                    "content" to contentJson(lang, "initial_test")
                )
            }
            "POST L/initial_test/calculate_risk" -> calculateRisk(c)
            "GET L/welcome_message", "GET L/gdpr", "GET L/help_video" ->
                null to configurationJson(lang, s[1])

            "GET conversations" -> null to conversationList(c)
            "POST conversations" -> newConversation(c)
            "GET conversations/#" -> null to messagePage(c, member(c, id()))
            "POST conversations/#/send_message" -> sendMessage(c, member(c, id()))
            "GET conversations/#/get_participants" -> null to participants(member(c, id()))
            "POST conversation/#/add_participant" -> addParticipant(c, owned(c, id()))
            "DELETE conversation/#/remove_participant" -> removeParticipant(c, owned(c, id()))
            "DELETE conversation/#/leave" -> leave(c, member(c, id()))
            "GET chat_requests" -> null to invitationList(c)
            "POST conversation/#/accept_participation" -> answerInvitation(c, id(), true)
            "POST conversation/#/deny_participation" -> answerInvitation(c, id(), false)
            else -> throw ApiFail(404, "Not found.")
        }
    }

    // ---------------------------------------------------------------- helpers

    private fun fail(message: String): Nothing = throw ApiFail(422, message, "Unprocessable Entity")

    private fun dateOnly(date: Date) = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date)

    private fun dateTime(date: Date) = SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.US).format(date)

    /** Parses a date the way the app's DateAdapter does (10 chars = date only). */
    private fun parseDate(text: String): Date? = runCatching {
        val pattern = if (text.length == 10) "dd-MM-yyyy" else "dd-MM-yyyy hh:mm aa"
        SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(text)
    }.getOrNull()

    private fun queryDate(c: Call, name: String): Date {
        val text = c.query[name]?.takeIf { it.isNotBlank() }
            ?: fail("The ${name.replace('_', ' ')} field is required.")
        return parseDate(text)?.takeIf { text.length == 10 }
            ?: fail("The ${name.replace('_', ' ')} does not match the format d-m-Y.")
    }

    private fun intOf(value: Any?): Int? = when (value) {
        is Number -> value.toInt()
        is String -> value.toIntOrNull()
        else -> null
    }

    private fun pageOf(c: Call) = (c.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)

    private fun limitOf(c: Call, default: Int) =
        (c.query["limit"]?.toIntOrNull() ?: default).coerceIn(1, 100)

    /** A Laravel-like page object: the four counters plus the page's items under [key]. */
    private fun <T> paged(items: List<T>, page: Int, perPage: Int, key: String, map: (T) -> Any?) =
        mapOf(
            "current_page" to page,
            "total" to items.size,
            "last_page" to maxOf(1, (items.size + perPage - 1) / perPage),
            "per_page" to perPage,
            key to items.drop((page - 1) * perPage).take(perPage).map(map)
        )

    /** Ids count per kind (users, exams, ...), from 1. */
    private fun newId(kind: String) = lastIds.merge(kind, 1, Int::plus)!!

    // ---------------------------------------------------------------- account

    private fun login(c: Call): Pair<String?, Any?> {
        val email = c.form["email"].orEmpty().trim()
        val user = users.firstOrNull { it.email.equals(email, true) && it.password == c.form["password"] }
            ?: throw ApiFail(401, "Invalid email or password.", "Unauthorised")
        user.deviceToken = c.form["device_token"] ?: user.deviceToken
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user
        c.user = user
        return "Logged in." to mapOf(
            "id" to user.id, "name" to user.nickname, "language" to user.language,
            "role" to "user", "token" to token, "initial_test" to user.initialTest
        )
    }

    private fun createUser(c: Call): Pair<String?, Any?> {
        val email = c.form["email"].orEmpty().trim()
        val nickname = c.form["nickname"].orEmpty().trim()
        val password = c.form["password"].orEmpty()
        val country = c.form["country"]?.toIntOrNull()
        when {
            email.isEmpty() -> fail("The email field is required.")
            !Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email) ->
                fail("The email must be a valid email address.")
            users.any { it.email.equals(email, true) } -> fail("The email has already been taken.")
            nickname.isEmpty() -> fail("The nickname field is required.")
            users.any { it.nickname.equals(nickname, true) } ->
                fail("The nickname has already been taken.")
            password != c.form["password_confirmation"] ->
                fail("The password confirmation does not match.")
            password.length < 6 -> fail("The password must be at least 6 characters.")
            country == null || country !in 0..28 -> fail("The selected country is invalid.")
        }
        val user = User(newId("user"), email, password, nickname, country!!, "en", c.form["device_token"])
        users.add(user)
        return "User created." to mapOf("id" to user.id, "email" to user.email)
    }

    private fun forgotPassword(c: Call): Pair<String?, Any?> {
        val user = users.firstOrNull { it.email.equals(c.form["email"].orEmpty().trim(), true) }
            ?: fail("We can't find a user with that email address.")
        user.resetRequests++
        return null to "We have emailed your password reset link!"
    }

    private fun updateLanguage(c: Call): Pair<String?, Any?> {
        val user = c.auth()
        val language = c.form["language"]
        if (language !in LANGUAGES) fail("The selected language is invalid.")
        user.language = language!!
        return "Profile updated." to mapOf("id" to user.id, "language" to user.language)
    }

    // ---------------------------------------------------------------- exams, menstruations

    private fun exam(c: Call, id: Int): Exam {
        val user = c.auth()
        return exams.firstOrNull { it.id == id && it.userId == user.id }
            ?: throw ApiFail(404, "Exam not found.")
    }

    private fun menstruation(c: Call, id: Int): Menstruation {
        val user = c.auth()
        return menstruations.firstOrNull { it.id == id && it.userId == user.id }
            ?: throw ApiFail(404, "Menstruation not found.")
    }

    private fun saveExam(c: Call, existing: Exam?): Exam {
        val user = c.auth()
        val date = queryDate(c, "schedule_date")
        val type = c.query["type"].orEmpty().uppercase(Locale.US)
        if (type !in EXAM_TYPES) fail("The selected type is invalid.")
        val status = c.query["status"].orEmpty().uppercase(Locale.US)
        if (status !in STATUSES) fail("The selected status is invalid.")
        val description = c.query["description"]?.takeIf { it.isNotEmpty() }
        if (existing == null) {
            return Exam(newId("exam"), user.id, type, description, date, status).also { exams.add(it) }
        }
        existing.type = type
        existing.description = description
        existing.date = date
        existing.status = status
        return existing
    }

    private fun saveMenstruation(c: Call, existing: Menstruation?): Menstruation {
        val user = c.auth()
        val start = queryDate(c, "start_date")
        val end = queryDate(c, "end_date")
        if (end.before(start)) fail("The end date must be a date after or equal to start date.")
        if (existing == null) {
            return Menstruation(newId("menstruation"), user.id, start, end).also { menstruations.add(it) }
        }
        existing.start = start
        existing.end = end
        return existing
    }

    private fun examJson(e: Exam) = mapOf(
        "id" to e.id, "type" to e.type, "description" to e.description,
        "schedule_date" to dateOnly(e.date), "status" to e.status
    )

    private fun menstruationJson(m: Menstruation) =
        mapOf("id" to m.id, "start_date" to dateOnly(m.start), "end_date" to dateOnly(m.end))

    /** The user's exams and menstruations in one list, newest first, pages of 10. */
    private fun history(c: Call): Map<String, Any?> {
        val user = c.auth()
        val today = Date()
        val rows = exams.filter { it.userId == user.id }.map {
            Triple(it.date, it.id, mapOf(
                "id" to it.id, "type" to it.type, "description" to it.description,
                "date" to dateOnly(it.date), "status" to it.status
            ))
        } + menstruations.filter { it.userId == user.id }.map {
            // a period that has not started yet is PENDING ("starting" in the app)
            Triple(it.start, it.id, mapOf(
                "id" to it.id, "type" to "0", "description" to null, "date" to dateOnly(it.start),
                "status" to if (it.start.after(today)) "PENDING" else "COMPLETED"
            ))
        }
        val sorted = rows.sortedWith(compareByDescending<Triple<Date, Int, Any>> { it.first }
            .thenByDescending { it.second })
        return paged(sorted, pageOf(c), 10, "exam_menstruation") { it.third } +
            ("rating" to user.rating)
    }

    // ---------------------------------------------------------------- articles, videos

    private fun byDateDesc(items: List<Map<String, Any?>>) =
        items.sortedByDescending { parseDate(it["published_at"] as String) }

    private fun matches(search: String, vararg texts: Any?) = search.isBlank() || texts.any {
        (it as? String)?.replace(Regex("<[^>]*>"), " ")?.contains(search.trim(), true) == true
    }

    @Suppress("UNCHECKED_CAST")
    private fun translations(item: Map<String, Any?>) =
        item["translations"] as? Map<String, Map<String, Any?>> ?: emptyMap()

    private fun views(store: HashMap<Int, HashMap<Int, Int>>, c: Call, id: Int) =
        c.user?.let { store[id]?.get(it.id) } ?: 0

    private fun articleJson(a: Map<String, Any?>, c: Call): Map<String, Any?> {
        val id = intOf(a["id"])!!
        fun linked(text: Any?) = (text as String).replace(BASE_PLACEHOLDER, c.base)
        return mapOf(
            "id" to id, "title" to a["title"], "content" to linked(a["content"]),
            "views_count" to views(articleViews, c, id), "published_at" to a["published_at"],
            "image" to a["image"], "is_module" to (intOf(a["is_module"]) ?: 0),
            "language" to translations(a).mapValues { (locale, t) ->
                mapOf("title" to t["title"], "content" to linked(t["content"]), "locale" to locale)
            }
        )
    }

    private fun articleList(c: Call, lang: String): Map<String, Any?> {
        val search = c.query["search"].orEmpty()
        val onlyModules = c.query["showOnlyModule"] == "1"
        val found = byDateDesc(articles).filter { a ->
            (!onlyModules || intOf(a["is_module"]) == 1) &&
                matches(search, a["title"], a["content"],
                    translations(a)[lang]?.get("title"), translations(a)[lang]?.get("content"))
        }
        return paged(found, pageOf(c), limitOf(c, 10), "articles") { articleJson(it, c) }
    }

    private fun showArticle(c: Call, id: Int): Map<String, Any?> {
        val article = articles.firstOrNull { intOf(it["id"]) == id }
            ?: throw ApiFail(404, "Article not found.")
        c.user?.let { articleViews.getOrPut(id) { HashMap() }.merge(it.id, 1, Int::plus) }
        return articleJson(article, c)
    }

    private fun videoJson(v: Map<String, Any?>, c: Call): Map<String, Any?> {
        val id = intOf(v["id"])!!
        return mapOf(
            "id" to id, "title" to v["title"], "description" to v["description"],
            "views_count" to views(videoViews, c, id), "published_at" to v["published_at"],
            "path" to v["path"],
            "language" to translations(v).mapValues { (locale, t) ->
                mapOf("title" to t["title"], "description" to t["description"], "locale" to locale)
            }
        )
    }

    private fun videoList(c: Call, lang: String): Map<String, Any?> {
        val search = c.query["search"].orEmpty()
        val found = byDateDesc(videos).filter { v ->
            matches(search, v["title"], v["description"],
                translations(v)[lang]?.get("title"), translations(v)[lang]?.get("description"))
        }
        return paged(found, pageOf(c), limitOf(c, 10), "videos") { videoJson(it, c) }
    }

    private fun showVideo(c: Call, id: Int): Map<String, Any?> {
        val video = videos.firstOrNull { intOf(it["id"]) == id }
            ?: throw ApiFail(404, "Video not found.")
        c.user?.let { videoViews.getOrPut(id) { HashMap() }.merge(it.id, 1, Int::plus) }
        return videoJson(video, c)
    }

    // ---------------------------------------------------------------- questionnaire, texts

    @Suppress("UNCHECKED_CAST")
    private val questions get() = questionnaire["questions"] as List<Map<String, Any?>>

    @Suppress("UNCHECKED_CAST")
    private fun answersOf(q: Map<String, Any?>) = q["answers"] as List<Map<String, Any?>>

    /** The questions without the seed's scoring fields (risk, min, max). */
    private fun questionsJson() = questions.map { q ->
        mapOf(
            "id" to intOf(q["id"]), "content" to q["content"], "type" to q["type"],
            "answers" to answersOf(q).map {
                mapOf("id" to intOf(it["id"]), "content" to it["content"], "parent_ids" to it["parent_ids"])
            }
        )
    }

    /**
     * Stores the answers, marks the test as taken and sets the rating: the sum of the chosen
     * answers' risk points (a typed answer scores when its number lies within min..max), 0..5.
     */
    @Suppress("UNCHECKED_CAST")
    private fun calculateRisk(c: Call): Pair<String?, Any?> {
        val user = c.auth()
        val body = runCatching { json.fromJson(c.body) as Map<String, Any?> }.getOrNull()
            ?: fail("The answers field is required.")
        val answers = body["answers"] as? List<Map<String, Any?>>
        if (answers.isNullOrEmpty()) fail("The answers field is required.")
        var rating = 0
        for (reply in answers) {
            val question = questions.firstOrNull { intOf(it["id"]) == intOf(reply["question_id"]) }
                ?: fail("The selected question id is invalid.")
            val answer = answersOf(question).firstOrNull { intOf(it["id"]) == intOf(reply["answer_id"]) }
                ?: fail("The selected answer id is invalid.")
            val risk = intOf(answer["risk"]) ?: 0
            if (question["type"] == "SINGLE") {
                val value = (reply["value"] as? String)?.trim()
                if (value.isNullOrEmpty()) fail("The value field is required.")
                val number = value.toDoubleOrNull()
                val min = (answer["min"] as? Number)?.toDouble() ?: Double.NEGATIVE_INFINITY
                val max = (answer["max"] as? Number)?.toDouble() ?: Double.POSITIVE_INFINITY
                if (number != null && number >= min && number <= max) rating += risk
            } else {
                rating += risk
            }
        }
        user.answers = answers
        user.initialTest = true
        user.rating = rating.coerceIn(0, 5)
        return "Risk calculated." to mapOf("rating" to user.rating, "initial_test" to true)
    }

    private fun contentJson(lang: String, name: String): Map<String, Any?> {
        val text = texts[lang]?.get(name) ?: throw ApiFail(404, "Not found.")
        return mapOf("description" to (text["description"] ?: ""), "url" to (text["url"] ?: ""))
    }

    private fun configurationJson(lang: String, name: String) = mapOf(
        "id" to listOf("welcome_message", "gdpr", "help_video").indexOf(name) + 1,
        "name" to name, "content" to contentJson(lang, name)
    )

    // ---------------------------------------------------------------- conversations

    private fun conversation(id: Int) =
        conversations.firstOrNull { it.id == id } ?: throw ApiFail(404, "Conversation not found.")

    private fun member(c: Call, id: Int): Conversation {
        val user = c.auth()
        return conversation(id).takeIf { user.id in it.members }
            ?: throw ApiFail(403, "Unauthorised: you are not a participant of this conversation.", "Unauthorised")
    }

    private fun owned(c: Call, id: Int): Conversation {
        val user = c.auth()
        return conversation(id).takeIf { it.ownerId == user.id }
            ?: throw ApiFail(403, "Unauthorised: only the owner can manage participants.", "Unauthorised")
    }

    private fun userById(id: Int) = users.first { it.id == id }

    private fun systemMessage(conversation: Conversation, text: String) {
        messages.add(Message(newId("message"), conversation.id, null, text, Date()))
        conversation.touched = ++tick
    }

    private fun conversationList(c: Call): List<Map<String, Any?>> {
        val user = c.auth()
        return conversations.filter { user.id in it.members }.sortedByDescending { it.touched }.map { conv ->
            val all = messages.filter { it.conversationId == conv.id }
            val last = all.lastOrNull()
            val read = conv.lastRead[user.id] ?: 0
            mapOf(
                "id" to conv.id,
                "info" to mapOf("title" to conv.title),
                "unread_count" to all.count { it.id > read && it.userId != null && it.userId != user.id },
                "participants" to conv.members.joinToString(", ") { userById(it).nickname },
                "message" to last?.text,
                "last_update" to last?.let { dateTime(it.time) },
                "created_at" to dateTime(conv.createdAt),
                "sender" to last?.userId?.let { userById(it).nickname },
                "is_mine" to (conv.ownerId == user.id)
            )
        }
    }

    private fun newConversation(c: Call): Pair<String?, Any?> {
        val user = c.auth()
        val title = c.query["title"]?.trim()
        if (title.isNullOrEmpty()) fail("The title field is required.")
        val conversation = Conversation(newId("conversation"), title, user.id, Date())
        conversation.touched = ++tick
        conversations.add(conversation)
        return "Conversation created." to mapOf("id" to conversation.id)
    }

    /** Newest first; reading marks everything as read for the caller. */
    private fun messagePage(c: Call, conversation: Conversation): Map<String, Any?> {
        val user = c.auth()
        val all = messages.filter { it.conversationId == conversation.id }.sortedByDescending { it.id }
        all.firstOrNull()?.let { conversation.lastRead[user.id] = it.id }
        return paged(all, pageOf(c), limitOf(c, 50), "data") { m ->
            mapOf(
                "nickname" to m.userId?.takeIf { it != user.id }?.let { userById(it).nickname },
                "message" to m.text,
                "is_system_message" to (m.userId == null),
                "last_update" to dateTime(m.time)
            )
        }
    }

    private fun sendMessage(c: Call, conversation: Conversation): Pair<String?, Any?> {
        val user = c.auth()
        val text = c.query["message"]
        if (text.isNullOrBlank()) fail("The message field is required.")
        val message = Message(newId("message"), conversation.id, user.id, text, Date())
        messages.add(message)
        conversation.touched = ++tick
        conversation.lastRead[user.id] = message.id
        return "Message sent." to mapOf("id" to message.id)
    }

    private fun participants(conversation: Conversation) =
        conversation.members.filter { it != conversation.ownerId }.map {
            val u = userById(it)
            mapOf("id" to u.id, "email" to u.email, "nickname" to u.nickname)
        }

    private fun addParticipant(c: Call, conversation: Conversation): Pair<String?, Any?> {
        val email = c.form["participant_email"].orEmpty().trim()
        val invitee = users.firstOrNull { it.email.equals(email, true) }
            ?: fail("The selected participant email is invalid.")
        when {
            invitee.id in conversation.members -> fail("The user is already a participant.")
            invitations.any { it.conversationId == conversation.id && it.userId == invitee.id } ->
                fail("The user has already been invited.")
        }
        invitations.add(Invitation(conversation.id, invitee.id, c.auth().id))
        return "Invitation sent." to null
    }

    private fun removeParticipant(c: Call, conversation: Conversation): Pair<String?, Any?> {
        val id = c.query["participant_id"]?.toIntOrNull()
        if (id == null || id !in conversation.members || id == conversation.ownerId) {
            fail("The selected participant id is invalid.")
        }
        conversation.members.remove(id)
        systemMessage(conversation, "${userById(id).nickname} was removed from the conversation")
        return "Participant removed." to null
    }

    private fun leave(c: Call, conversation: Conversation): Pair<String?, Any?> {
        val user = c.auth()
        if (conversation.ownerId == user.id) fail("The owner cannot leave the conversation.")
        conversation.members.remove(user.id)
        systemMessage(conversation, "${user.nickname} left the conversation")
        return "You left the conversation." to null
    }

    private fun invitationList(c: Call): List<Map<String, Any?>> {
        val user = c.auth()
        fun person(u: User) = mapOf("id" to u.id, "email" to u.email, "nickname" to u.nickname)
        return invitations.filter { it.userId == user.id }.map {
            mapOf(
                "conversation_id" to it.conversationId,
                "info" to mapOf("title" to conversation(it.conversationId).title),
                "user" to person(user),
                "requested_by" to person(userById(it.byId))
            )
        }
    }

    private fun answerInvitation(c: Call, conversationId: Int, accept: Boolean): Pair<String?, Any?> {
        val user = c.auth()
        val invitation = invitations.firstOrNull { it.conversationId == conversationId && it.userId == user.id }
            ?: throw ApiFail(404, "Invitation not found.")
        invitations.remove(invitation)
        if (!accept) return null to "Invitation denied."
        val conversation = conversation(conversationId)
        conversation.members.add(user.id)
        systemMessage(conversation, "${user.nickname} joined the conversation")
        conversation.lastRead[user.id] = messages.last().id
        return "Invitation accepted." to mapOf("conversation_id" to conversationId)
    }
}

/** Starts the stand-in on the port given as the first argument (default 8080) and blocks. */
fun main(args: Array<String>) {
    val server = StandInServer()
    server.start(args.firstOrNull()?.toInt() ?: 8080)
    println("Stand-in for the app's REST server at ${server.baseUrl} (-Dprolepsis.server.url=${server.baseUrl})")
    Thread.currentThread().join()
}
