/*
 * Empty base class of RequestEvent; it contributes no JSON fields.
 */
package com.valsaro.myaccount.events.pojos.shared;

public class OsDetailEntity {

}
