package xyz.jallaria.tuzi.span;

/**
 * A clickable web address or phone number; SpanCreateListener names it, nothing makes one.
 */
public class LinkSpan {
}
