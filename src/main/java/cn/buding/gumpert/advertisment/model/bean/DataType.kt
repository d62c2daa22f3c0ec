package cn.buding.gumpert.advertisment.model.bean

/** What an entry of a mixed list holds: a good (DATA) or a native ad (OBVITRO). */
enum class DataType {
    DATA,
    OBVITRO
}
