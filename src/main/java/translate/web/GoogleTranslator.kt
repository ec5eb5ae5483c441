/*
 * Translates text one line at a time through Google's translate_a/single endpoint and joins the
 * per-line results with newlines. translate first normalises both language codes against
 * LanguageTable. For each line it asks the TokenCalculator for a token, builds a query string, and
 * runs a blocking GET through the shared OkHttp client. It then concatenates the translated
 * segments from the JSON reply. The client, the token calculator and the service host list are
 * fixed per instance and shared by every call.
 */
package translate.web

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import java.net.URLEncoder
import java.util.Locale
import java.util.Random
import okhttp3.OkHttpClient
import okhttp3.Request
import translate.lang.LanguageTable

/**
 * The serviceUrls array must hold at least one host, because the token calculator is built from
 * its first entry during construction.
 */
class GoogleTranslator(serviceUrls : Array<String> = arrayOf("translate.google.com"), userAgent : String = "Mozilla/5.0 (Windows NT 10.0, Win64, x64)") {
    private val tag : String? = GoogleTranslator::class.simpleName
    private var serviceUrls : Array<String> = serviceUrls
    /**
     * Reuses the client held by ClientHolder.instance, so connection pooling is shared with other
     * users of that holder.
     */
    private var httpClient : OkHttpClient = ClientHolder.instance.client
    private var tokenProvider : TokenCalculator = TokenCalculator(httpClient, "0", serviceUrls[0])

    /**
     * Writes one key=value pair per array element, repeating the key. For example, dt with [at,
     * bd] gives dt=at&dt=bd, plus a trailing & unless last is true.
     */
    private fun appendParams(key : String, sb : StringBuilder, value : Array<Any>, last : Boolean) {
        val length = value.size
        for ((index, any) in value.withIndex()){
            if (index == length -1 && last){
                sb.append(key).append("=").append(any)
            }else{
                sb.append(key).append("=").append(any).append("&")
            }
        }
    }

    /**
     * Calls Google Translate API and provides results
     * @param text Text you want to translate
     * @param dest The target language code, for example, "en"
     * @param src The source language code, for example, "en"
     * @return the translated text, line by line
     */
    fun translate(text: String, dest: String, src: String): String {
        // Keeps only the part before the first underscore, after lowercasing; "EN_us" becomes
        // "en".
        var destLang = dest.lowercase().split("_")[0]
        var srcLang = src.lowercase().split("_")[0]
        // "auto" is passed through unchanged so the service detects the source language; every
        // other code falls back to languageAliases, then extraAliases, when it is not directly
        // supported.
        if(srcLang != "auto"){
            if(!LanguageTable.supportedLanguages.containsKey(srcLang)){
                if(LanguageTable.languageAliases.containsKey(srcLang)){
                    // An alias entry whose value is null leaves the code as it was.
                    srcLang = if(LanguageTable.languageAliases[srcLang] == null) srcLang else LanguageTable.languageAliases[srcLang] as String
                }else{
                    if(LanguageTable.extraAliases.containsKey(srcLang)){
                        srcLang = LanguageTable.extraAliases[srcLang].toString()
                    }
                }
            }
        }
        // The target language gets the same lookup as the source, but with no "auto" exemption.
        if(!LanguageTable.supportedLanguages.containsKey(destLang)){
            if(LanguageTable.languageAliases.containsKey(destLang)){
                destLang = if(LanguageTable.languageAliases[destLang] == null) destLang else LanguageTable.languageAliases[destLang] as String
            }else{
                if(LanguageTable.extraAliases.containsKey(destLang)){
                    destLang = LanguageTable.extraAliases[destLang].toString()
                }
            }
        }
        val array = ArrayList<String>()
        // Carriage returns are removed first, so "a\r\nb" splits into "a" and "b"; an empty input
        // still yields one empty line and one request.
        val texts = text.replace("\r","").split("\n").toTypedArray()
        for ((index, text) in texts.withIndex()){
            println("index:$index,     s:$text")
            array.add(index, text)
        }
        val builder = StringBuilder()

        val length = array.size
        for ((index, targetText) in array.withIndex()){
            // "0.0" marks that no token could be obtained
            val token = runCatching { tokenProvider.calculateToken(targetText) }.getOrDefault("0.0")

            val pts = 0
            val encodedText = URLEncoder.encode(targetText, "utf-8")
            // Without a token the query uses client=gtx and omits tk; with a token it uses
            // client=webapp and sends tk. Both maps end with q, and mapOf keeps insertion order.
            val params = if (token == "0.0")
                mapOf(
                    "client" to "gtx",
                    "sl" to srcLang,
                    "tl" to destLang,
                    "hl" to destLang,
                    "dt" to arrayOf("at", "bd", "ex", "ld", "md", "qca", "rw", "rm", "ss", "t"),
                    "ie" to "UTF-8",
                    "oe" to "UTF-8",
                    "otf" to 1,
                    "ssel" to pts,
                    "tsel" to pts,
                    "g" to "google",
                    "q" to encodedText
                )
            else
                mapOf(
                    "client" to "webapp",
                    "sl" to srcLang,
                    "tl" to destLang,
                    "hl" to destLang,
                    "dt" to arrayOf("at", "bd", "ex", "ld", "md", "qca", "rw", "rm", "ss", "t"),
                    "ie" to "UTF-8",
                    "oe" to "UTF-8",
                    "otf" to 1,
                    "ssel" to pts,
                    "tsel" to pts,
                    "g" to "google",
                    "tk" to token,
                    "q" to encodedText
                )
            // With several hosts, each line's request goes to a randomly chosen one.
            val baseUrl = String.format(Locale.getDefault(), "https://%s/translate_a/single",
                when(serviceUrls.size){
                    1 -> serviceUrls[0]
                    else -> serviceUrls[Random().nextInt(serviceUrls.size)]
                })
            // only String and array values are written into the query
            val url = buildString {
                append(baseUrl)
                append("?")
                val size = params.size
                for ((index, entry) in params.entries.withIndex()) {
                    val value = entry.value
                    // Every entry except the last gets a trailing separator. Because q is always
                    // last and always a String, the query never ends with a dangling &.
                    if (index < (size - 1)) {
                        if (value is String) {
                            append(entry.key).append("=").append(entry.value).append("&")
                        } else if (value is Array<*>) {
                            appendParams(
                                entry.key,
                                this,
                                value as Array<Any>,
                                false
                            )
                        }
                    } else {
                        if (value is String) {
                            append(entry.key).append("=").append(entry.value)
                        } else if (value is Array<*>) {
                            appendParams(
                                entry.key,
                                this,
                                value as Array<Any>,
                                true
                            )
                        }
                    }
                }
            }
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.75 Mobile Safari/537.36")
                .get()
                .build()
            // Blocking call, so translate must not run on a thread that forbids network I/O.
            val response = httpClient.newCall(request).execute()
            val body = response.body()
            // Any non-200 response or missing body yields an empty string for this line rather
            // than an exception.
            val result = if(response.isSuccessful && response.code() == 200 && body != null){
                val bodyData = body.string()
                val sb = StringBuilder()
                val sb2 = StringBuilder()
                val root = try {
                    JSON.parse(bodyData) as JSONArray
                }catch (e : Exception){
                    e.printStackTrace()
                    null
                }
                // The first element of the reply is a list of segments; element 0 of each segment
                // is translated text and element 1 is the source text. Segments with fewer than
                // two elements are skipped.
                val array = root?.getJSONArray(0)
                if (array != null) {
                    for(i in 0 until array.size) {
                        array.getJSONArray(i)?.let { if (it.size >= 2) {
                            it.getString(0)?.let { s ->
                                sb.append(s)
                            }
                            it.getString(1)?.let { s ->
                                sb2.append(s)
                            }
                        }
                        }
                    }
                }
                // Only the translated parts, concatenated in segment order, become the result for
                // this line.
                sb.toString()
            }else{
                ""
            }
            response.close()
            // Results are joined with "\n" and no trailing newline, so two input lines give
            // "r1\nr2".
            if (index < length - 1) {
                builder.append(result).append("\n")
            } else {
                builder.append(result)
            }
        }
        return builder.toString()
    }
}
