/*
 * Callback that receives an updated UserDetailsField together with its UserDetailFieldsBinding
 * view.
 */
package com.calvirel.callback;

import com.calvirel.binding.UserDetailFieldsBinding;
import com.calvirel.data.model.UserDetailsField;

public interface UserDetailsFieldListener {
    void onFieldUpdated(UserDetailsField field, UserDetailFieldsBinding view);
}
