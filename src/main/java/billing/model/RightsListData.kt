package billing.model

/** The answer of the user rights list query (/v2/user/rights_list.json); callers read no fields of it. */
class RightsListData
