package xyz.jallaria.tuzi.model;

/**
 * A topic that can be mentioned as "#name#" in rich text: the topic's name and id.
 */
public class TopicModel {

    private String topic_name;
    private String topic_id;

    public TopicModel() {
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }
}
