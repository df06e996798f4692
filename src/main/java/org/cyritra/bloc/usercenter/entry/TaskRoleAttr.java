package org.cyritra.bloc.usercenter.entry;

/** Reply of an upload of role data: r_code, r_msg, r_ts. */
public class TaskRoleAttr extends BaseResponse {
}
