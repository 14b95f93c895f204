// Stand-in for FirebaseUI Firestore's paging LoadingState (the code switches on the ordinal).
package com.firebase.ui.firestore.paging;

public enum LoadingState {
    LOADING_INITIAL, LOADING_MORE, LOADED, FINISHED, ERROR
}
