/*
 * Keeps one private mutable field for each literal in CoreConfiguration's source, each followed by
 * a nullable State slot, and gives each literal a no-argument accessor that reads the plain field
 * through the object. By key name the literals form groups: defaults for the debugMode,
 * appStoreService and flavorEnv parameters, Boolean results for equals, the Int 31 six times for
 * hashCode, string fragments for toString, and one class-level Int. Each accessor carries a
 * LiveLiteralInfo key and an offset into the file named by LiveLiteralFileInfo, which is how
 * Compose's live literal support ties an accessor to a spot in that source. Accessors cache
 * nothing, so every call returns the field's current value.
 */
package hu.obroria.framework.core.data.model

import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo

// Holds the literal values used by CoreConfiguration; each accessor returns the stored value.
@LiveLiteralFileInfo(file = "src/main/kotlin/hu/obroria/framework/core/data/model/CoreConfiguration.kt")
object `LiveLiterals$CoreConfigurationKt` {
  /**
   * Default for the debugMode parameter, false. The accessor keyed
   * Boolean_param_debugMode_class_CoreConfiguration returns it unchanged.
   */
  private var `Boolean$param_debugMode$class_CoreConfiguration`: Boolean = false
  /**
   * Each State slot directly follows its plain field and repeats that field's name with a State$
   * prefix. A rename must change the field, its slot and the matching accessor and key together.
   */
  private var `State$Boolean$param_debugMode$class_CoreConfiguration`: State<Boolean>? = null
  /**
   * Default for the appStoreService parameter. The text is case-sensitive, so google and Google
   * would count as different values.
   */
  private var `String$param_appStoreService$class_CoreConfiguration`: String = "google"
  private var `State$String$param_appStoreService$class_CoreConfiguration`: State<String>? = null
  /**
   * Default for the flavorEnv parameter, the text prod. It is returned exactly as stored, with no
   * trimming or case change.
   */
  private var `String$param_flavorEnv$class_CoreConfiguration`: String = "prod"
  private var `State$String$param_flavorEnv$class_CoreConfiguration`: State<String>? = null
  /**
   * Equals literals follow a set pattern. The unnumbered branch holds true, branches when_1
   * through when_8 below hold false (eight false values in all), and the closing fun_equals
   * literal holds true again. Each branch has its own field, so changing one affects only the
   * value returned for that branch's key.
   */
  private var `Boolean$branch$when$fun_equals$class_CoreConfiguration`: Boolean = true
  private var `State$Boolean$branch$when$fun_equals$class_CoreConfiguration`: State<Boolean>? = null
  private var `Boolean$branch$when_1$fun_equals$class_CoreConfiguration`: Boolean = false
  private var `State$Boolean$branch$when_1$fun_equals$class_CoreConfiguration`: State<Boolean>? = null
  private var `Boolean$branch$when_2$fun_equals$class_CoreConfiguration`: Boolean = false
  private var `State$Boolean$branch$when_2$fun_equals$class_CoreConfiguration`: State<Boolean>? = null
  private var `Boolean$branch$when_3$fun_equals$class_CoreConfiguration`: Boolean = false
  private var `State$Boolean$branch$when_3$fun_equals$class_CoreConfiguration`: State<Boolean>? = null
  private var `Boolean$branch$when_4$fun_equals$class_CoreConfiguration`: Boolean = false
  private var `State$Boolean$branch$when_4$fun_equals$class_CoreConfiguration`: State<Boolean>? = null
  private var `Boolean$branch$when_5$fun_equals$class_CoreConfiguration`: Boolean = false
  private var `State$Boolean$branch$when_5$fun_equals$class_CoreConfiguration`: State<Boolean>? = null
  private var `Boolean$branch$when_6$fun_equals$class_CoreConfiguration`: Boolean = false
  private var `State$Boolean$branch$when_6$fun_equals$class_CoreConfiguration`: State<Boolean>? = null
  private var `Boolean$branch$when_7$fun_equals$class_CoreConfiguration`: Boolean = false
  private var `State$Boolean$branch$when_7$fun_equals$class_CoreConfiguration`: State<Boolean>? = null
  private var `Boolean$branch$when_8$fun_equals$class_CoreConfiguration`: Boolean = false
  private var `State$Boolean$branch$when_8$fun_equals$class_CoreConfiguration`: State<Boolean>? = null
  /**
   * The method-level equals literal, true, is kept apart from the nine branch literals above. It
   * has its own field, slot and key.
   */
  private var `Boolean$fun_equals$class_CoreConfiguration`: Boolean = true
  private var `State$Boolean$fun_equals$class_CoreConfiguration`: State<Boolean>? = null
  /**
   * This is the first of six hashCode literals, result through result_5, and each holds 31. The
   * key names place it as the argument of a times call whose result feeds a plus. In that kind of
   * step, a running value of 3 and a next hash of 4 give 3*31+4 = 97. Since each step has its own
   * field, editing one of the six leaves the other five at 31.
   */
  private var `Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_CoreConfiguration`: Int = 31
  private var `State$Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_CoreConfiguration`: State<Int>? = null
  private var `Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_CoreConfiguration`: Int = 31
  private var `State$Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_CoreConfiguration`: State<Int>? = null
  private var `Int$arg_0$call_times$$this$call_plus$set_result_2$fun_hashCode$class_CoreConfiguration`: Int = 31
  private var `State$Int$arg_0$call_times$$this$call_plus$set_result_2$fun_hashCode$class_CoreConfiguration`: State<Int>? = null
  private var `Int$arg_0$call_times$$this$call_plus$set_result_3$fun_hashCode$class_CoreConfiguration`: Int = 31
  private var `State$Int$arg_0$call_times$$this$call_plus$set_result_3$fun_hashCode$class_CoreConfiguration`: State<Int>? = null
  private var `Int$arg_0$call_times$$this$call_plus$set_result_4$fun_hashCode$class_CoreConfiguration`: Int = 31
  private var `State$Int$arg_0$call_times$$this$call_plus$set_result_4$fun_hashCode$class_CoreConfiguration`: State<Int>? = null
  private var `Int$arg_0$call_times$$this$call_plus$set_result_5$fun_hashCode$class_CoreConfiguration`: Int = 31
  private var `State$Int$arg_0$call_times$$this$call_plus$set_result_5$fun_hashCode$class_CoreConfiguration`: State<Int>? = null
  /**
   * The toString fragments are indexed 0, 1, 3, 4, 6 and so on up to 21. Indexes 2, 5, 8, 11, 14,
   * 17 and 20 have no stored literal. Read in index order, the fragments spell CoreConfiguration(
   * followed by seven labels from applicationId= to signatures=, with separators between them and
   * a closing bracket. The labels are plain text, so renaming a property does not change them.
   */
  private var `String$0$str$fun_toString$class_CoreConfiguration`: String = "CoreConfiguration("
  private var `State$String$0$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  private var `String$1$str$fun_toString$class_CoreConfiguration`: String = "applicationId="
  private var `State$String$1$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  /**
   * This is the first of six identical ", " separators, at indexes 3, 6, 9, 12, 15 and 18. Six
   * separators sit between the seven labels. Each has its own field, so editing one leaves the
   * other five as they are.
   */
  private var `String$3$str$fun_toString$class_CoreConfiguration`: String = ", "
  private var `State$String$3$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  private var `String$4$str$fun_toString$class_CoreConfiguration`: String = "versionName="
  private var `State$String$4$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  private var `String$6$str$fun_toString$class_CoreConfiguration`: String = ", "
  private var `State$String$6$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  private var `String$7$str$fun_toString$class_CoreConfiguration`: String = "profileServiceClass="
  private var `State$String$7$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  private var `String$9$str$fun_toString$class_CoreConfiguration`: String = ", "
  private var `State$String$9$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  private var `String$10$str$fun_toString$class_CoreConfiguration`: String = "debugMode="
  private var `State$String$10$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  private var `String$12$str$fun_toString$class_CoreConfiguration`: String = ", "
  private var `State$String$12$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  private var `String$13$str$fun_toString$class_CoreConfiguration`: String = "appStoreService="
  private var `State$String$13$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  private var `String$15$str$fun_toString$class_CoreConfiguration`: String = ", "
  private var `State$String$15$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  private var `String$16$str$fun_toString$class_CoreConfiguration`: String = "flavorEnv="
  private var `State$String$16$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  private var `String$18$str$fun_toString$class_CoreConfiguration`: String = ", "
  private var `State$String$18$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  private var `String$19$str$fun_toString$class_CoreConfiguration`: String = "signatures="
  private var `State$String$19$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  /**
   * The closing bracket, index 21, is the last fragment in index order.
   */
  private var `String$21$str$fun_toString$class_CoreConfiguration`: String = ")"
  private var `State$String$21$str$fun_toString$class_CoreConfiguration`: State<String>? = null
  /**
   * Class-level Int literal, 8. The Int_class_CoreConfiguration accessor returns it unchanged.
   */
  private var `Int$class_CoreConfiguration`: Int = 8
  private var `State$Int$class_CoreConfiguration`: State<Int>? = null

  /**
   * Accessors are declared in key order, not source order. This one has offset 21190, while the
   * fun_equals accessor further down has the smaller offset 21160. To find a literal's place in
   * the source, go by the offsets, not by the order of the declarations.
   */
  @LiveLiteralInfo(key = "Boolean_branch_when_fun_equals_class_CoreConfiguration", offset = 21190)
  fun `Boolean$branch$when$fun_equals$class_CoreConfiguration`(): Boolean {
    // Reads the field through the object's own name rather than a bare reference. Inside an object
    // both reach the same single instance, so the result is the same either way.
    return `LiveLiterals$CoreConfigurationKt`.`Boolean$branch$when$fun_equals$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "Boolean_branch_when_1_fun_equals_class_CoreConfiguration", offset = 21239)
  fun `Boolean$branch$when_1$fun_equals$class_CoreConfiguration`(): Boolean {
    return `LiveLiterals$CoreConfigurationKt`.`Boolean$branch$when_1$fun_equals$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "Boolean_branch_when_2_fun_equals_class_CoreConfiguration", offset = 21298)
  fun `Boolean$branch$when_2$fun_equals$class_CoreConfiguration`(): Boolean {
    return `LiveLiterals$CoreConfigurationKt`.`Boolean$branch$when_2$fun_equals$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "Boolean_branch_when_3_fun_equals_class_CoreConfiguration", offset = 21355)
  fun `Boolean$branch$when_3$fun_equals$class_CoreConfiguration`(): Boolean {
    return `LiveLiterals$CoreConfigurationKt`.`Boolean$branch$when_3$fun_equals$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "Boolean_branch_when_4_fun_equals_class_CoreConfiguration", offset = 21414)
  fun `Boolean$branch$when_4$fun_equals$class_CoreConfiguration`(): Boolean {
    return `LiveLiterals$CoreConfigurationKt`.`Boolean$branch$when_4$fun_equals$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "Boolean_branch_when_5_fun_equals_class_CoreConfiguration", offset = 21473)
  fun `Boolean$branch$when_5$fun_equals$class_CoreConfiguration`(): Boolean {
    return `LiveLiterals$CoreConfigurationKt`.`Boolean$branch$when_5$fun_equals$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "Boolean_branch_when_6_fun_equals_class_CoreConfiguration", offset = 21532)
  fun `Boolean$branch$when_6$fun_equals$class_CoreConfiguration`(): Boolean {
    return `LiveLiterals$CoreConfigurationKt`.`Boolean$branch$when_6$fun_equals$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "Boolean_branch_when_7_fun_equals_class_CoreConfiguration", offset = 21591)
  fun `Boolean$branch$when_7$fun_equals$class_CoreConfiguration`(): Boolean {
    return `LiveLiterals$CoreConfigurationKt`.`Boolean$branch$when_7$fun_equals$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "Boolean_branch_when_8_fun_equals_class_CoreConfiguration", offset = 21652)
  fun `Boolean$branch$when_8$fun_equals$class_CoreConfiguration`(): Boolean {
    return `LiveLiterals$CoreConfigurationKt`.`Boolean$branch$when_8$fun_equals$class_CoreConfiguration`
  }
  /**
   * Its offset, 21160, is lower than all nine branch offsets (21190 to 21652). So in the source
   * this literal comes before every branch literal, even though it is declared after them here.
   */
  @LiveLiteralInfo(key = "Boolean_fun_equals_class_CoreConfiguration", offset = 21160)
  fun `Boolean$fun_equals$class_CoreConfiguration`(): Boolean {
    return `LiveLiterals$CoreConfigurationKt`.`Boolean$fun_equals$class_CoreConfiguration`
  }
  /**
   * The parameter offsets rise from debugMode (20693) to appStoreService (20714) to flavorEnv
   * (20743). That places the three defaults in this order in the source, while the declarations
   * here sort them by key text.
   */
  @LiveLiteralInfo(key = "Boolean_param_debugMode_class_CoreConfiguration", offset = 20693)
  fun `Boolean$param_debugMode$class_CoreConfiguration`(): Boolean {
    return `LiveLiterals$CoreConfigurationKt`.`Boolean$param_debugMode$class_CoreConfiguration`
  }
  /**
   * The six hashCode offsets run from 21730 to 21954. They fall after every equals offset and
   * before the first toString offset, 22091.
   */
  @LiveLiteralInfo(key = "Int_arg_0_call_times__this_call_plus_set_result_fun_hashCode_class_CoreConfiguration", offset = 21730)
  fun `Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_CoreConfiguration`(): Int {
    return `LiveLiterals$CoreConfigurationKt`.`Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "Int_arg_0_call_times__this_call_plus_set_result_1_fun_hashCode_class_CoreConfiguration", offset = 21771)
  fun `Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_CoreConfiguration`(): Int {
    return `LiveLiterals$CoreConfigurationKt`.`Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "Int_arg_0_call_times__this_call_plus_set_result_2_fun_hashCode_class_CoreConfiguration", offset = 21812)
  fun `Int$arg_0$call_times$$this$call_plus$set_result_2$fun_hashCode$class_CoreConfiguration`(): Int {
    return `LiveLiterals$CoreConfigurationKt`.`Int$arg_0$call_times$$this$call_plus$set_result_2$fun_hashCode$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "Int_arg_0_call_times__this_call_plus_set_result_3_fun_hashCode_class_CoreConfiguration", offset = 21853)
  fun `Int$arg_0$call_times$$this$call_plus$set_result_3$fun_hashCode$class_CoreConfiguration`(): Int {
    return `LiveLiterals$CoreConfigurationKt`.`Int$arg_0$call_times$$this$call_plus$set_result_3$fun_hashCode$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "Int_arg_0_call_times__this_call_plus_set_result_4_fun_hashCode_class_CoreConfiguration", offset = 21903)
  fun `Int$arg_0$call_times$$this$call_plus$set_result_4$fun_hashCode$class_CoreConfiguration`(): Int {
    return `LiveLiterals$CoreConfigurationKt`.`Int$arg_0$call_times$$this$call_plus$set_result_4$fun_hashCode$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "Int_arg_0_call_times__this_call_plus_set_result_5_fun_hashCode_class_CoreConfiguration", offset = 21954)
  fun `Int$arg_0$call_times$$this$call_plus$set_result_5$fun_hashCode$class_CoreConfiguration`(): Int {
    return `LiveLiterals$CoreConfigurationKt`.`Int$arg_0$call_times$$this$call_plus$set_result_5$fun_hashCode$class_CoreConfiguration`
  }
  /**
   * At 20248 this is the smallest offset in the object, so the class-level literal comes before
   * every other literal in the source file.
   */
  @LiveLiteralInfo(key = "Int_class_CoreConfiguration", offset = 20248)
  fun `Int$class_CoreConfiguration`(): Int {
    return `LiveLiterals$CoreConfigurationKt`.`Int$class_CoreConfiguration`
  }
  /**
   * The toString offsets rise with the fragment index, from 22091 at index 0 to 22602 at index 21.
   * Index order therefore matches source order.
   */
  @LiveLiteralInfo(key = "String_0_str_fun_toString_class_CoreConfiguration", offset = 22091)
  fun `String$0$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$0$str$fun_toString$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "String_1_str_fun_toString_class_CoreConfiguration", offset = 22129)
  fun `String$1$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$1$str$fun_toString$class_CoreConfiguration`
  }
  /**
   * Index 10 is declared before index 3 because keys sort as text, and String_10 comes before
   * String_3. Its offset, 22372, shows that in the source it sits after index 9 (22343) and before
   * index 12 (22408).
   */
  @LiveLiteralInfo(key = "String_10_str_fun_toString_class_CoreConfiguration", offset = 22372)
  fun `String$10$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$10$str$fun_toString$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "String_12_str_fun_toString_class_CoreConfiguration", offset = 22408)
  fun `String$12$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$12$str$fun_toString$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "String_13_str_fun_toString_class_CoreConfiguration", offset = 22439)
  fun `String$13$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$13$str$fun_toString$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "String_15_str_fun_toString_class_CoreConfiguration", offset = 22481)
  fun `String$15$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$15$str$fun_toString$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "String_16_str_fun_toString_class_CoreConfiguration", offset = 22506)
  fun `String$16$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$16$str$fun_toString$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "String_18_str_fun_toString_class_CoreConfiguration", offset = 22540)
  fun `String$18$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$18$str$fun_toString$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "String_19_str_fun_toString_class_CoreConfiguration", offset = 22566)
  fun `String$19$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$19$str$fun_toString$class_CoreConfiguration`
  }
  /**
   * At 22602 this is the highest offset in the object, matching the closing bracket's place after
   * every other fragment.
   */
  @LiveLiteralInfo(key = "String_21_str_fun_toString_class_CoreConfiguration", offset = 22602)
  fun `String$21$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$21$str$fun_toString$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "String_3_str_fun_toString_class_CoreConfiguration", offset = 22176)
  fun `String$3$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$3$str$fun_toString$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "String_4_str_fun_toString_class_CoreConfiguration", offset = 22212)
  fun `String$4$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$4$str$fun_toString$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "String_6_str_fun_toString_class_CoreConfiguration", offset = 22255)
  fun `String$6$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$6$str$fun_toString$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "String_7_str_fun_toString_class_CoreConfiguration", offset = 22289)
  fun `String$7$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$7$str$fun_toString$class_CoreConfiguration`
  }
  @LiveLiteralInfo(key = "String_9_str_fun_toString_class_CoreConfiguration", offset = 22343)
  fun `String$9$str$fun_toString$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$9$str$fun_toString$class_CoreConfiguration`
  }
  /**
   * Returns the appStoreService default. The offset 20714 sits between the debugMode and flavorEnv
   * offsets.
   */
  @LiveLiteralInfo(key = "String_param_appStoreService_class_CoreConfiguration", offset = 20714)
  fun `String$param_appStoreService$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$param_appStoreService$class_CoreConfiguration`
  }
  /**
   * Returns the flavorEnv default. Its offset, 20743, is the largest of the three parameter
   * offsets.
   */
  @LiveLiteralInfo(key = "String_param_flavorEnv_class_CoreConfiguration", offset = 20743)
  fun `String$param_flavorEnv$class_CoreConfiguration`(): String {
    return `LiveLiterals$CoreConfigurationKt`.`String$param_flavorEnv$class_CoreConfiguration`
  }
}
