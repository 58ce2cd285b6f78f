/*
 * A response type that adds no fields or methods to BaseModelEntity.
 */
package com.jy.patient.android.chatroom.entity;

import com.jy.patient.android.model.BaseModelEntity;

public class SubmitPrizeEntity extends BaseModelEntity {
}
