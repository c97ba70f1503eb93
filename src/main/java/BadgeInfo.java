/**
 * Holds one badge's label text, fill color and hover tooltip; StatusBadgePanel builds these and
 * reads them back when drawing.
 */
class BadgeInfo {
    String text;
    int color;
    String tooltip;

    public BadgeInfo(String text, int color, String tooltip) {
        this.text = text;
        this.color = color;
        this.tooltip = tooltip;
    }

    public String getText() {
        return this.text;
    }

    public int getColor() {
        return this.color;
    }

    public String getTooltip() {
        return this.tooltip;
    }
}
