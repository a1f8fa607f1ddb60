Adults, page ${pageNo} of ${totalPages} (${totalCount} in all):
<#list people as p>
  ${p.name}, ${p.age}
</#list>
