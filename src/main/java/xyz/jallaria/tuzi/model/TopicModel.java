package xyz.jallaria.tuzi.model;

/**
 * A topic that can be mentioned as "#name#" in rich text.
 */
public class TopicModel {
}
