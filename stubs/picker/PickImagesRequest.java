/* Stand-in for a media picker's request holding an optional item limit. */
package picker;

public final class PickImagesRequest {
    public final Long maxItems;

    public PickImagesRequest(Long maxItems) {
        this.maxItems = maxItems;
    }
}
