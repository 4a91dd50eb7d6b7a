/*
 * Callback that receives a UserDetailsField together with the UserDetailFieldsBinding view it
 * belongs to.
 */
package com.calvirel.callback;

import com.calvirel.binding.UserDetailFieldsBinding;
import com.calvirel.data.model.UserDetailsField;

public interface UserDetailsFieldCallback {
    void onFieldLoaded(UserDetailsField field, UserDetailFieldsBinding view);
}
