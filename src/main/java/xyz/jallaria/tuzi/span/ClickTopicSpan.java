package xyz.jallaria.tuzi.span;

/**
 * The clickable "#name#" of a topic; SpanCreateListener names it, nothing makes one.
 */
public class ClickTopicSpan {
}
