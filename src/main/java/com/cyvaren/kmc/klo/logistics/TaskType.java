package com.cyvaren.kmc.klo.logistics;

/**
 * The front office operations, one per task that FrontOfficeServer runs.
 */
public enum TaskType {
    TASK_NONE,
    TASK_REGISTER_DEVICE,
    TASK_LOGIN,
    TASK_LOGOUT,
    TASK_GET_DOCUMENT_FIELDS,
    TASK_GET_IP_SETTINGS,
    TASK_PREPARING_DOCUMENT_TYPE,
    TASK_SUBMIT_DOCUMENT
}
