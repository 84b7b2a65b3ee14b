package com.galvidex.textfree.call.group.data.repository

/**
 * The groups' store that [LocalGroupRepository] reads; `group/data/dao/GroupDaoGateway` implements it.
 */
interface GroupDao
