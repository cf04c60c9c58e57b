/*
 * Lists the Action content values; WEB_PURCHASE_RESPONSE is the only one defined.
 */
package com.syletia.ias.license.xml.types;

/**
 * The content of an Action.
 */
public enum ActionTypes {
      WEB_PURCHASE_RESPONSE
}
