/*
 * Rows of a message list. Each row stores a time in milliseconds, copied from Date.time when the
 * row is built, so every kind of row can be compared on the same time axis.
 */
package eu.tordario.prolepsis.ui.model

sealed class MessageList(val time: Long) {
    data class MyMessage(val message: Message) : MessageList(message.date.time)
    data class OtherMessage(val message: Message) : MessageList(message.date.time)
    /**
     * This is the only row built from a Speaker rather than a Message. Its time comes from
     * speaker.date.
     */
    data class Name(val speaker: Speaker) : MessageList(speaker.date.time)
    data class Time(val message: Message) : MessageList(message.date.time)
    data class Status(val message: Message) : MessageList(message.date.time)
}
