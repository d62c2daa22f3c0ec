/*
 * Kind tag carried by ObviTroDataWrapper as its type field.
 */
package cn.buding.gumpert.advertisment.model.bean

enum class DataType { DATA, OBVITRO }
