// Stand-in for FirebaseUI Firestore's DefaultSnapshotDiffCallback: same item = same id, same content = equal models.
package com.firebase.ui.firestore.paging;

import androidx.recyclerview.widget.DiffUtil;

import com.firebase.ui.firestore.ClassSnapshotParser;
import com.google.firebase.firestore.DocumentSnapshot;

public class DefaultSnapshotDiffCallback<T> extends DiffUtil.ItemCallback<DocumentSnapshot> {
    private final ClassSnapshotParser<T> parser;

    public DefaultSnapshotDiffCallback(ClassSnapshotParser<T> parser) {
        this.parser = parser;
    }

    @Override
    public boolean areItemsTheSame(DocumentSnapshot oldItem, DocumentSnapshot newItem) {
        return oldItem.getId().equals(newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(DocumentSnapshot oldItem, DocumentSnapshot newItem) {
        return parser.parseSnapshot(oldItem).equals(parser.parseSnapshot(newItem));
    }
}
