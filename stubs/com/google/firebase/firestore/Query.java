package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firestore's query over one collection of the in-process store: filters, order and
 * limit are applied to the stored documents when get() runs. Each call returns a new query.
 */
public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    /** The collection's path, e.g. "draw_data/{id}/data". */
    final String path;
    private final List<Filter> filters = new ArrayList<>();
    private String orderField;
    private Direction direction;
    private long limit = -1;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(firestore, path);
        query.filters.addAll(filters);
        query.orderField = orderField;
        query.direction = direction;
        query.limit = limit;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.filters.add(new Filter(field, false, FirebaseFirestore.copy(value)));
        return query;
    }

    public Query whereLessThan(String field, Object value) {
        Query query = copy();
        query.filters.add(new Filter(field, true, FirebaseFirestore.copy(value)));
        return query;
    }

    /** Documents without the field drop out of an ordered query. */
    public Query orderBy(String field, Direction direction) {
        // Nothing ties orderBy to an inequality filter here, while Firestore throws when a
        // whereLessThan field is not also the first orderBy field.
        Query query = copy();
        query.orderField = field;
        query.direction = direction;
        return query;
    }

    /**
     * Any limit is accepted here: a negative one means no limit and 0 gives no documents.
     * Firestore throws IllegalArgumentException when the limit is not positive.
     */
    public Query limit(long limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    /**
     * The task returned is already complete, while Firestore's get() completes later, once the
     * server or the cache has answered.
     */
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        // the collection's documents sort right after "path/" ('0' follows '/')
        for (Map.Entry<String, Map<String, Object>> entry
                : firestore.documents.subMap(path + "/", path + "0").entrySet()) {
            String documentPath = entry.getKey();
            if (documentPath.indexOf('/', path.length() + 1) < 0 && matches(entry.getValue())) {
                found.add(new DocumentSnapshot(new DocumentReference(firestore, documentPath), entry.getValue()));
            }
        }
        if (orderField != null) {
            for (Iterator<DocumentSnapshot> it = found.iterator(); it.hasNext(); ) {
                if (it.next().get(orderField) == null) {
                    it.remove();
                }
            }
            Collections.sort(found, new Comparator<DocumentSnapshot>() {
                @Override
                public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                    Object x = a.get(orderField);
                    Object y = b.get(orderField);
                    Integer order = FirebaseFirestore.compare(x, y);
                    if (order == null) {
                        order = x.getClass().getName().compareTo(y.getClass().getName());
                    }
                    return direction == Direction.DESCENDING ? -order : order;
                }
            });
        }
        if (limit >= 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(0, (int) limit));
        }
        // the in-process store is the server itself, so no answer comes from a cache
        return Tasks.forResult(new QuerySnapshot(found, new SnapshotMetadata(false)));
    }

    private boolean matches(Map<String, Object> document) {
        for (Filter filter : filters) {
            Object value = document.get(filter.field);
            if (value == null) {
                return false;
            }
            Integer order = FirebaseFirestore.compare(value, filter.value);
            boolean ok = filter.lessThan
                    ? order != null && order < 0
                    : order != null ? order == 0 : value.equals(filter.value);
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static class Filter {
        final String field;
        final boolean lessThan;
        final Object value;

        Filter(String field, boolean lessThan, Object value) {
            this.field = field;
            this.lessThan = lessThan;
            this.value = value;
        }
    }
}
