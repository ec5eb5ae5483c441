package e.a0.a.a.k.model;

/** An event without data on the EventBus: the favourites were synced from the server. */
public class EmptyModel {
}
